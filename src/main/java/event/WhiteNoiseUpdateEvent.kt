package event

/**
 * The white noise setting has changed.
 */
class WhiteNoiseUpdateEvent
