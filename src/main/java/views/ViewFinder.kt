package views

import android.app.Activity
import android.content.Context
import app.navigation.ProNavigator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat

/**
 * View helpers: finding a view by id below a root (as generated view bindings do), a tinted
 * drawable, and small view settings.
 */
object ViewFinder {

    /**
     * The first view with [id] among the children of [rootView] and their descendants (the root
     * itself is not matched), or null when there is none or the root is not a ViewGroup.
     */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View?, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }

    @JvmStatic
    fun findView(rootView: View?, id: Int): View? = findChildViewById<View>(rootView, id)

    /** The drawable [drawableRes] tinted with the colour [colorRes], on a copy of its own. */
    @JvmStatic
    fun getTintedDrawable(drawableRes: Int, colorRes: Int, context: Context): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes))
        return wrapped
    }

    @JvmStatic
    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Lets the text size shrink so the text fits the view. */
    @JvmStatic
    fun fitText(textView: TextView) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /** The style of a card's value text: it shrinks to fit its card ([fitText]). */
    @JvmStatic
    fun applyStyle(textView: TextView) = fitText(textView)

    /** The pro page ([ProNavigator.open]). */
    @JvmStatic
    fun openProPage(activity: Activity) = ProNavigator.open(activity)
}
