/*
 * Declares what the focusing presenter can ask its screen to do: show the mode, tag and timer,
 * update the time and pause displays, and switch between the play and pause layouts.
 */
package com.solviria.offscreen.focus.focusing

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.base.page.presenter.BaseView
import mode.FocusMode

interface IFocusingView : BaseView {
    fun getThePageId(): PageId
    fun setFocusMode(focusMode: FocusMode)
    fun setTagTitle(tagTitle: String)
    fun setCountdownTimer(timer: CountdownTimer)
    fun setPomodoroFocusingData(data: FocusingData)
    fun setCountdownTime(millis: Long)
    fun setAddTimerTime(millis: Long)
    fun showPlayLayout()
    fun showPauseLayout()
    fun setShowWhiteNoisePlaying(isPlaying: Boolean)
    fun showAddTimer()
    /**
     * Receives text the presenter has already formatted, such as "X2", or an empty string to hide
     * the count.
     */
    fun setLeftPauseCount(string: String)
    fun showPauseStop(show: Boolean)
    fun setLeftPauseMillis(string: String)
}
