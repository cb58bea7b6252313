package event

/**
 * The flip clock type setting has changed.
 */
class FocusFlipTypeUpdateEvent
