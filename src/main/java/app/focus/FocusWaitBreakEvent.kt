package app.focus

/**
 * A pomodoro is done and its break waits to be started.
 */
class FocusWaitBreakEvent(val isLongBreak: Boolean)
