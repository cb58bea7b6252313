package events

/**
 * The screen time notification was switched on or off.
 */
class ScreenTimeEvent(val enabled: Boolean)
