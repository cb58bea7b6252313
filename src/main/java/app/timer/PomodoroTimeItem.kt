package app.timer

/**
 * One bar of the pomodoro duration ruler (PomodoroChooseTimeView): its minute [value] and the bar's
 * [height] in pixels.
 */
class PomodoroTimeItem(val value: Int, val height: Int)
