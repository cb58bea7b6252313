package event

/**
 * The pause duration setting has changed.
 */
class FocusPauseDurationUpdateEvent
