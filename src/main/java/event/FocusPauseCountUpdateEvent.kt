package event

/**
 * The pause count setting has changed.
 */
class FocusPauseCountUpdateEvent
