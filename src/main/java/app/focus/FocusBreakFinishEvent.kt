package app.focus

/**
 * A pomodoro break has ended.
 */
class FocusBreakFinishEvent
