package events

/**
 * The pickup notification was switched on or off.
 */
class PickupTimesEvent(val enabled: Boolean)
