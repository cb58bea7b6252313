package app.focus

/**
 * A pomodoro break has started.
 */
class FocusBreakEvent(val isLongBreak: Boolean)
