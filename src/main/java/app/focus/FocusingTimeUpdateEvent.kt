package app.focus

/**
 * The focus time has moved on.
 */
class FocusingTimeUpdateEvent
