/*
 * Holds only the duration. Each setTimeMillis call recomputes the time left, its text, the tip and
 * the ring from it, so setCountdownTimer must come first. Before that, durationMillis is 0 and
 * every call shows zero with the finished tip.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.toTime
import com.solviria.offscreen.R
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView

/**
 * A countdown on the focusing page: the time left of [setCountdownTimer]'s duration after the
 * time focused ([setTimeMillis]), and a ring of what is left.
 */
class CountdownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val progress: CircularProgressView
    private val timeText: CustomTextView
    private val tipsText: CustomTextView
    private var durationMillis = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.countdown_timer_view, this, true)
        progress = findViewById(R.id.countdown_timer_view_progress)
        timeText = findViewById(R.id.countdown_timer_view_time)
        tipsText = findViewById(R.id.countdown_timer_view_tips)
    }

    fun setCountdownTimer(countdownTimer: CountdownTimer) {
        durationMillis = countdownTimer.duration
        // Shows the full duration straight away rather than waiting for the first time update.
        setTimeMillis(0)
    }

    fun setTimeMillis(timeMillis: Long) {
        // Clamped so a focus that runs past the duration shows zero and the finished tip instead
        // of a negative time; for example, a 25 min duration with 26 min focused gives 0.
        val left = (durationMillis - timeMillis).coerceAtLeast(0)
        timeText.text = left.toTime(true)
        tipsText.setText(if (left == 0L) R.string.countdown_timer_tips_finished else R.string.countdown_timer_tips_remaing)
        // This is the percent left, going from 100 at the start down to 0; for example, 10 min
        // left of 40 gives 25. A zero duration would divide by zero, so the ring is shown empty
        // instead.
        progress.setProgress(if (durationMillis > 0) left * 100F / durationMillis else 0F)
    }
}
