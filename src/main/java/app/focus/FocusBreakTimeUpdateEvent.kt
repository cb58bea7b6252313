package app.focus

/**
 * The running break's time has moved on.
 */
class FocusBreakTimeUpdateEvent
