package app.focus

/**
 * The focus was interrupted by leaving the app.
 */
class FocusInterruptEvent
