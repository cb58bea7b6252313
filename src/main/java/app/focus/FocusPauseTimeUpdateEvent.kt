package app.focus

/**
 * The running pause's time has moved on.
 */
class FocusPauseTimeUpdateEvent
