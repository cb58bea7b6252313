package N4

/**
 * The night-owl reminder was switched on or off.
 */
class NightOwlEvent(val enabled: Boolean)
