package app.focus

/**
 * A countdown focus has run out.
 */
class FocusCountdownTimerFinishEvent
