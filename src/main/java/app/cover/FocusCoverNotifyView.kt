/*
 * Full-screen cover view that inflates the focus cover layout and binds its title, message, icon
 * and two buttons. It forwards clicks, back presses and type changes to a NotifyCoverViewHelper
 * that owns the behaviour. The helper receives this view both as the host and as the CoverView
 * whose setters it calls. The helper is registered on the default EventBus while the view is
 * attached and is unregistered when it is detached.
 */
package app.cover

import android.content.Context
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import app.databinding.ActivityAddFocusBinding
import org.greenrobot.eventbus.EventBus
import app.device.AppUtils
import app.registry.EventRegistry
import androidx.core.content.res.ResourcesCompat
import res.FontRes
import res.IdRes
import res.LayoutRes
import views.ViewFinder
import com.solviria.offscreen.view.CustomTextView

class FocusCoverNotifyView(context: Context) : FrameLayout(context), CoverView {

    val controller = NotifyCoverViewHelper(
        this, context, this
    )
    val binding: ActivityAddFocusBinding

    init {
        // The layout is inflated without attaching and then added, so root is the layout's own top
        // view, cast to LinearLayout for the binding.
        val root = LayoutInflater.from(context).inflate(
            LayoutRes.activity_focus_cover_notify, this, false
        )
        addView(root)

        // Lookups may return null; the setters below skip any missing view instead of throwing.
        val btn1 = ViewFinder.findChildViewById(root, IdRes.focus_cover_notify_btn1) as CustomTextView?
        val btn2 = ViewFinder.findChildViewById(root, IdRes.focus_cover_notify_btn2) as CustomTextView?
        val icon = ViewFinder.findChildViewById(root, IdRes.focus_cover_notify_icon) as ImageView?
        val msg = ViewFinder.findChildViewById(root, IdRes.focus_cover_notify_msg) as CustomTextView?
        val title = ViewFinder.findChildViewById(root, IdRes.focus_cover_notify_title) as EmojiAppCompatTextView?

        binding = ActivityAddFocusBinding(
            root as LinearLayout, btn1, btn2, icon, msg, title, 4
        )

        title?.setTypeface(ResourcesCompat.getFont(context, FontRes.inter_ui_bold), Typeface.BOLD)
        // Button 1 runs the controller's action; button 2 acts by the controller's type, as
        // CoverClickAction decides.
        btn1?.setOnClickListener(CoverClickAction(this, 0))
        btn2?.setOnClickListener(CoverClickAction(this, 1))
    }

    override fun setMsg(msg: CharSequence?) {
        (binding.msg as CustomTextView?)?.let { AppUtils.setText(it, msg) }
    }

    override fun setBtn1(text: CharSequence?) {
        (binding.btn1 as CustomTextView?)?.let { AppUtils.setText(it, text) }
    }

    override fun setBtn2(text: CharSequence?) {
        (binding.btn2 as CustomTextView?)?.let { AppUtils.setText(it, text) }
    }

    override fun setIcon(resId: Int) {
        (binding.icon as ImageView?)?.let { it.setImageResource(resId) }
    }

    override fun setNotifyTitle(title: CharSequence?) {
        (binding.title as EmojiAppCompatTextView?)?.let { AppUtils.setText(it, title) }
    }

    fun setType(type: Int) {
        controller.setType(type)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the up event of a back press is consumed, and its result comes from the controller.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            return controller.onBackPressed()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // EventBus throws if a subscriber that is already registered registers again, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(controller)) {
            EventBus.getDefault().register(controller)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventRegistry.unregister(controller)
    }
}
