package app.cover

/**
 * Asks the cover controller to show (or, with 7, close) the notify page of this type.
 */
class FocusNotifyPageEvent(val type: Int)
