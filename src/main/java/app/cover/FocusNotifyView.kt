/*
 * Top banner view with a title, a message, one button and a close control, which hides itself
 * after a fixed delay unless touched. It inflates its layout directly into itself and fails fast
 * if any expected child view is missing. It then wires clicks to ClickAction kinds and back
 * presses to the NotifyCoverViewHelper. The auto-hide is one shared DispatchRunnable that
 * dismisses the controller: attaching and each touch reschedule it, and detaching cancels it. The
 * controller is on the default EventBus only while the view is attached.
 */
package app.cover

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import app.animation.ActivityGuideBinding
import org.greenrobot.eventbus.EventBus
import app.device.AppUtils
import app.registry.EventRegistry
import res.IdRes
import res.LayoutRes
import views.ViewFinder
import com.solviria.offscreen.view.CustomTextView
import java.util.concurrent.TimeUnit

class FocusNotifyView(context: Context) : FrameLayout(context), CoverView {

    val controller: NotifyCoverViewHelper = NotifyCoverViewHelper(
        this, context, this
    )
    val binding: ActivityGuideBinding

    /**
     * One instance is kept so removeCallbacks cancels exactly the runnable that postDelayed
     * scheduled.
     */
    val hideTask = DispatchRunnable(0, this)

    companion object {
        @JvmField
        val AUTO_HIDE_MILLIS = TimeUnit.SECONDS.toMillis(6)
    }

    init {
        // The layout is inflated with this view as parent and attached, so the lookups below
        // search this view.
        LayoutInflater.from(context).inflate(LayoutRes.activity_focus_notify, this)

        // If the layout lacks a required child, a NullPointerException is thrown that names its
        // resource id.
        val focusNotifyBtn = ViewFinder.findChildViewById(this, IdRes.focus_notify_btn) as CustomTextView? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_btn
            )
            }")
        val focusNotifyClose = ViewFinder.findChildViewById(this, IdRes.focus_notify_close) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_close
            )
            }")
        ViewFinder.findChildViewById(this, IdRes.focus_notify_icon) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_icon
            )
            }")
        val focusNotifyLayout = ViewFinder.findChildViewById(this, IdRes.focus_notify_layout) as ConstraintLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_layout
            )
            }")
        val focusNotifyMsg = ViewFinder.findChildViewById(this, IdRes.focus_notify_msg) as CustomTextView? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_msg
            )
            }")
        val focusNotifyTitle = ViewFinder.findChildViewById(this, IdRes.focus_notify_title) as EmojiAppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(
                IdRes.focus_notify_title
            )
            }")

        binding = ActivityGuideBinding(this, focusNotifyBtn, focusNotifyClose, focusNotifyLayout, focusNotifyMsg, focusNotifyTitle)

        focusNotifyBtn.setOnClickListener(ClickAction(this, 0))
        focusNotifyClose.setOnClickListener(ClickAction(this, 1))
        (focusNotifyLayout.layoutParams as LayoutParams).topMargin = AppUtils.topInset()
        // A click on the background outside the card goes through back handling. A click on the
        // card dismisses and brings the app's task to the front, and the card takes that click, so
        // the background listener does not also fire.
        this.setOnClickListener(ClickAction(this, 2))
        focusNotifyLayout.setOnClickListener(ClickAction(this, 3))
    }

    override fun setNotifyTitle(title: CharSequence?) {
        AppUtils.setText(binding.focusNotifyTitle as EmojiAppCompatTextView, title)
    }

    override fun setIcon(resId: Int) {
    }

    fun setType(type: Int) {
        controller.setType(type)
    }

    override fun setMsg(msg: CharSequence?) {
        AppUtils.setText(binding.focusNotifyMsg as CustomTextView, msg)
    }

    override fun setBtn1(text: CharSequence?) {
        AppUtils.setText(binding.focusNotifyBtn as CustomTextView, text)
    }

    override fun setBtn2(text: CharSequence?) {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Only the up event of a back press calls onBackPressed; the down event goes on as usual.
            return controller.onBackPressed()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch restarts the auto-hide countdown.
        removeCallbacks(hideTask)
        postDelayed(hideTask, AUTO_HIDE_MILLIS)

        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!EventBus.getDefault().isRegistered(controller)) {
            EventBus.getDefault().register(controller)
        }

        // Any earlier pending hide is removed first so only one is ever queued.
        removeCallbacks(hideTask)
        postDelayed(hideTask, AUTO_HIDE_MILLIS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventRegistry.unregister(controller)

        // Cancels the pending hide so dismiss does not run after the view has left the window.
        removeCallbacks(hideTask)
    }
}
