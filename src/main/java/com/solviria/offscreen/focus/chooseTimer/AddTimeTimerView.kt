/*
 * Inflates its layout into itself and finds the dial, time text and tip; setMillis drives the text
 * and the dial together, and init calls it with 0 so both start at zero before any caller sets a
 * time.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.solviria.offscreen.R
import com.solviria.offscreen.view.CustomTextView
import app.util.toTime

/**
 * A count-up timer: the time counted ([setMillis]) in its dial, with a tip under it.
 */
class AddTimeTimerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val clock: AddTimeClockView
    private val timeText: CustomTextView
    private val tipsText: CustomTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.add_time_timer_view, this, true)
        clock = findViewById(R.id.add_time_timer_view_clock)
        timeText = findViewById(R.id.add_time_timer_view_time)
        tipsText = findViewById(R.id.add_time_timer_view_tips)
        // This runs only after all three views are found, since setMillis writes to timeText and
        // clock.
        setMillis(0)
    }

    /**
     * Only the dial takes this background; the text views are left as they are.
     */
    fun setProgressBkgResId(resId: Int) = clock.setProgressBkgResId(resId)

    fun setTipsTextColorResId(colorResId: Int) {
        tipsText.setTextColor(ContextCompat.getColor(context, colorResId))
    }

    /** Shows [millis] as h:mm:ss, or mm:ss under an hour. */
    fun setMillis(millis: Long) {
        timeText.text = millis.toTime(true)
        clock.setMillis(millis)
    }
}
