/*
 * runPendingUpdate redraws the tag label and the time, then reposts itself on the activity's
 * main-looper handler each second until onDestroy removes it. onClockLayout resizes the time text
 * from a layout listener. Both read the shared FocusingManager instance and FocusConfig's
 * preferences on every pass, so changes to the session or settings show within a second.
 */
package com.solviria.offscreen.focus.focusing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.WindowManager
import app.datamanager.FocusConfig
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import app.util.toTime
import util.ViewUtils
import viewbinding.ClockHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The flip clock of a running focus, shown in landscape: the current time, or (FocusConfig's
 * "flipClockType" 1) the focus timer, with seconds when "flipClockShowSeconds". A tap closes it.
 */
class FocusingClockActivity : BasePageActivity() {

    lateinit var binding: ClockHolder

    private val handler = Handler(Looper.getMainLooper())
    private val update = Runnable { runPendingUpdate(this) }

    override fun createPageId() = PageId(32)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = ClockHolder.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.root.setOnClickListener { finishPage() }
        ViewUtils.addLayoutListener(binding.root) { onClockLayout(binding) }
        // The first draw happens now rather than a second later; binding must already be set
        // before this call.
        runPendingUpdate(this)
    }

    override fun onDestroy() {
        // Without this the pending update would keep reposting itself and keep this activity
        // referenced after it is gone.
        handler.removeCallbacks(update)
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, FocusingClockActivity::class.java))
        }

        /** Shows the clock's text now and again in a second. */
        @JvmStatic
        fun runPendingUpdate(activity: FocusingClockActivity) {
            val preferences = FocusConfig.DEFAULT.preferences
            val showSeconds = preferences.getBoolean("flipClockShowSeconds", false)
            val manager = FocusingManager.instance
            activity.binding.label.text = manager.getTagTitle()
            activity.binding.time.text = if (preferences.getInt("flipClockType", 0) == 1) {
                val timer = manager.timerEvent
                val data = manager.focusingData
                // The branch order matters: a countdown shows what is left of its duration, a
                // pomodoro in a focus round shows what is left of that round, a pomodoro outside a
                // round shows what is left of its break, and a count-up shows the total time
                // focused.
                val millis = when {
                    data == null -> 0L
                    timer.countdownTimer != null -> timer.countdownTimer.duration - data.focusTimeMillis
                    timer.pomodoroTimer != null && data.isFocusing -> timer.pomodoroTimer.duration - data.currentFocusTimeMillis
                    timer.pomodoroTimer != null -> manager.breakTimeLeftMillis
                    else -> data.focusTimeMillis
                }
                millis.toTime(true)
            } else {
                SimpleDateFormat(if (showSeconds) "HH:mm:ss" else "HH:mm", Locale.getDefault()).format(Date())
            }
            // Removing first keeps only one update queued, even when this is called while another
            // is still pending.
            activity.handler.removeCallbacks(activity.update)
            activity.handler.postDelayed(activity.update, 1000)
        }

        /** Sizes the digits to fill most of the page's width. */
        @JvmStatic
        fun onClockLayout(holder: ClockHolder) {
            val width = holder.root.width
            if (width == 0) return
            val chars = holder.time.text.length.coerceAtLeast(5)
            // Takes a character to be about 0.6 of the text size wide, so the characters fill 80%
            // of the width; for example, 1000 px and 8 characters gives 1000*0.8/8/0.6 ≈ 167 px.
            // Text shorter than 5 characters is sized as if it had 5.
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.8F / chars / 0.6F)
        }
    }
}
