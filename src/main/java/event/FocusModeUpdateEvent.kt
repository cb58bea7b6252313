package event

/**
 * The focus mode setting has changed.
 */
class FocusModeUpdateEvent
