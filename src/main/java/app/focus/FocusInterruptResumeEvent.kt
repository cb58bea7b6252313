package app.focus

/**
 * The focus goes on after an interruption.
 */
class FocusInterruptResumeEvent
