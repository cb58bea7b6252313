package app.events

/**
 * The most pickups a day has changed.
 */
class PickupLimitUpdateEvent(val limit: Int)
