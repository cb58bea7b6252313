package events

/**
 * The continuous use limit (seconds) has changed.
 */
class ContinuousUseLimitUpdateEvent(val limit: Long)
