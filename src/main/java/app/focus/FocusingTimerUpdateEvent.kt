/*
 * Wraps one TimerEvent in a data class with value equality.
 */
package app.focus

import com.solviria.offscreen.focus.event.TimerEvent

data class FocusingTimerUpdateEvent(val timerEvent: TimerEvent)
