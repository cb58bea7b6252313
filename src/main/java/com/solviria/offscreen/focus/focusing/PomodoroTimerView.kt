/*
 * Shows a pomodoro countdown card whose labels, icons and action button follow the focus or break
 * state. setPomodoroFocusingData stores the timer and the state on the child progress view, whose
 * setters redraw the ring. refreshViews then reads both values back from that view to fill in the
 * texts, so the progress view is the only holder of them. Each refresh first applies the break or
 * focus color scheme, then writes the time as minutes:seconds. In some states it also shows a
 * button that calls FocusingManager and then refreshes again.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PomodoroBinding
import com.solviria.offscreen.data.module.PomodoroTimer
import res.ColorRes
import res.DrawableIds
import res.StringIds
import app.util.DateTimeUtils
import java.util.concurrent.TimeUnit

class PomodoroTimerView(context: Context, attributeSet: AttributeSet? = null):
    ConstraintLayout(context, attributeSet){

    /**
     * Inflated and attached to this layout, so the card's children exist as soon as the view is
     * constructed.
     */
    private val binding=PomodoroBinding.inflate(LayoutInflater.from(context), this, true)

    private fun refreshViews(){
        // Nothing is updated until setPomodoroFocusingData has supplied both values.
        val pomodoroTimer=binding.progressView.pomodoroTimer?:return
        val pomodoroFocusingData=binding.progressView.pomodoroFocusingData?:return
        val focusTime=pomodoroFocusingData.currentFocusTimeMillis
        when(pomodoroFocusingData.currentState){
            FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                setBreakUI()
                // Once the break has timed out, the elapsed break time is shown instead of the
                // time that remains.
                if(pomodoroFocusingData.timeout){
                    val timeout=pomodoroFocusingData.breakTimeMillis
                    binding.secondaryText.setText(
                        if(pomodoroFocusingData.isLongBreak){
                            StringIds.pomodoro_timer_long_break
                        }else{
                            StringIds.pomodoro_timer_short_break
                        }
                    )
                    // Seconds are split into two-digit minutes and seconds with no hour part:
                    // 1,500,000 ms is 1500 s and reads 25:00, while 3900 s reads 65:00.
                    binding.primaryText.text= TimeUnit.MILLISECONDS.toSeconds(timeout).toInt()
                        .let { DateTimeUtils.formatTwoDigits(it / 60) + ":" + DateTimeUtils.formatTwoDigits(it % 60) }
                }else{
                    // Remaining break time is the configured long or short break length minus the
                    // break time already spent.
                    val remaining=
                        (if(pomodoroFocusingData.isLongBreak){
                            pomodoroTimer.longBreakDuration
                        }else{
                            pomodoroTimer.shortBreakDuration
                        })-pomodoroFocusingData.breakTimeMillis
                    binding.secondaryText.setText(
                        if(pomodoroFocusingData.isLongBreak){
                            StringIds.pomodoro_timer_long_break
                        }else{
                            StringIds.pomodoro_timer_short_break
                        }
                    )
                    binding.primaryText.text=TimeUnit.MILLISECONDS.toSeconds(remaining).toInt()
                        .let { DateTimeUtils.formatTwoDigits(it / 60) + ":" + DateTimeUtils.formatTwoDigits(it % 60) }
                }
                binding.titleText.visibility= View.VISIBLE
                binding.titleText.setText(StringIds.skip)
                // Skip is offered whether or not the break has timed out. After the manager call,
                // the views are refreshed from the FocusingData object already held by the
                // progress view.
                binding.titleText.setOnClickListener {
                    FocusingManager.getInstance()
                        .skipBreak()
                    refreshViews()
                }
            }
            FocusingData.Companion.State.FOCUS -> {
                setNormalUI()
                // Once focus time has run out, the elapsed focus time is shown and the button is
                // offered for starting a break.
                if(pomodoroFocusingData.timeout){
                    binding.primaryText.text= TimeUnit.MILLISECONDS.toSeconds(focusTime).toInt()
                        .let { DateTimeUtils.formatTwoDigits(it / 60) + ":" + DateTimeUtils.formatTwoDigits(it % 60) }
                    binding.secondaryText.setText(StringIds.countdown_timer_tips_finished)
                    binding.titleText.visibility= View.VISIBLE
                    binding.titleText.setText(StringIds.pomodoro_timer_start_break)
                    binding.titleText.setOnClickListener {
                        FocusingManager.getInstance()
                            .startBreak()
                        refreshViews()
                    }
                }else{
                    // Before the timeout, the focus countdown shows the duration minus the focus
                    // time, and the button is hidden.
                    val remaining=pomodoroTimer.duration-focusTime
                    binding.primaryText.text=
                        TimeUnit.MILLISECONDS.toSeconds(remaining).toInt()
                            .let { DateTimeUtils.formatTwoDigits(it / 60) + ":" + DateTimeUtils.formatTwoDigits(it % 60) }
                    binding.secondaryText.setText(StringIds.countdown_timer_tips_remaing)
                    binding.titleText.visibility= View.GONE
                }
            }
            // Idle leaves every view as it was last set.
            FocusingData.Companion.State.IDLE -> {}
        }
    }

    /**
     * Break scheme: break icons, themed text colors and the break button background. It is applied
     * at the start of each break refresh, so a switch from focus restores these.
     */
    private fun setBreakUI(){
        binding.iconImage
            .setImageResource(DrawableIds.pomodoro_timer_break_icon)
        binding.badgeImage
            .setImageResource(DrawableIds.pomodoro_timer_break_top_icon)
        binding.primaryText
            .setTextColorResId(ColorRes.textColorPrimary)
        binding.secondaryText
            .setTextColorResId(ColorRes.home_screen_time_tips_text_color)
        binding.titleText
            .setTextColorResId(ColorRes.home_screen_time_tips_text_color)
        binding.titleText.setBackgroundResource(DrawableIds.pomodoro_timer_break_btn_bkg)
    }

    /**
     * Focus scheme, the counterpart of setBreakUI: normal icons and button background with white
     * text.
     */
    private fun setNormalUI(){
        binding.iconImage
            .setImageResource(DrawableIds.pomodoro_timer_icon)
        binding.badgeImage
            .setImageResource(DrawableIds.pomodoro_timer_top_icon)
        binding.primaryText
            .setTextColorResId(ColorRes.white)
        binding.secondaryText
            .setTextColorResId(ColorRes.white)
        binding.titleText
            .setTextColorResId(ColorRes.white)
        binding.titleText.setBackgroundResource(DrawableIds.pomodoro_timer_btn_bkg)
    }

    /**
     * Entry point for callers. Call it again whenever the state changes, since nothing in this
     * view updates the time by itself.
     */
    fun setPomodoroFocusingData(pomodoroTimer: PomodoroTimer, pomodoroFocusingData: FocusingData){
        binding.progressView.pomodoroTimer=pomodoroTimer
        binding.progressView.pomodoroFocusingData=pomodoroFocusingData
        refreshViews()
    }

}
