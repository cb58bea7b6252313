package app.focus

/**
 * A pause of the focus has ended.
 */
class FocusPauseFinishEvent
