package util

import app.util.observeLayout
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

/** View helpers: compound drawables, the enabled look of a view, and layout listeners. */
object ViewUtils {

    private const val DISABLED_ALPHA = 0.3f

    @JvmField
    val fontMetrics = Paint.FontMetrics()

    /** Sets the four compound drawables at their own sizes; null leaves that side empty. */
    @JvmStatic
    fun setCompoundDrawables(textView: TextView, left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    @JvmStatic
    fun setDrawables(textView: TextView, left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
        setCompoundDrawables(textView, left, top, right, bottom)

    /** Enables or disables [view] and every view below it. */
    @JvmStatic
    fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setEnabledState(view.getChildAt(i), enabled)
        }
    }

    /** Shows [view] fully opaque when [enabled], faded when not. */
    @JvmStatic
    fun applyEnabledAlpha(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /** As [applyEnabledAlpha], fading over a short animation. */
    @JvmStatic
    fun setViewEnabledAnimated(view: View, enabled: Boolean) {
        view.animate().cancel()
        view.animate().alpha(if (enabled) 1f else DISABLED_ALPHA).setDuration(200).start()
    }

    /** Calls [listener] on every global layout of [view]'s tree. */
    @JvmStatic
    fun addLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    @JvmStatic
    fun addLayoutListener(view: View, action: () -> Unit) =
        addLayoutListener(view, ViewTreeObserver.OnGlobalLayoutListener { action() })

    @JvmStatic
    fun addOnGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) =
        view.observeLayout(listener)

    /** Calls [action] once, after the next global layout of [view]'s tree. */
    @JvmStatic
    fun attach(view: View, action: () -> Unit) =
        view.observeLayout(ViewTreeObserver.OnGlobalLayoutListener { action() })
}
