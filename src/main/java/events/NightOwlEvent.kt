package events

/**
 * The night-owl reminder was switched on or off.
 */
class NightOwlEvent(val enabled: Boolean)
