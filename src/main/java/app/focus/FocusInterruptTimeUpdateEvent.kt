package app.focus

/**
 * The interruption's time has moved on.
 */
class FocusInterruptTimeUpdateEvent
