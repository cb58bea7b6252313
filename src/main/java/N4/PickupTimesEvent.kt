package N4

/**
 * The pickup notification was switched on or off.
 */
class PickupTimesEvent(val enabled: Boolean)
