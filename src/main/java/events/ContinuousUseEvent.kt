package events

/**
 * The continuous use notification was switched on or off.
 */
class ContinuousUseEvent(val enabled: Boolean)
