package app.timer

/**
 * One bar of the pomodoro duration ruler (PomodoroChooseTimeView): its minute [value] and the bar's
 * [height] in pixels. Other name: app.timer.AppPrefs (PomodoroTimeAdapter).
 */
class PomodoroTimeItem(val value: Int, val height: Int)
