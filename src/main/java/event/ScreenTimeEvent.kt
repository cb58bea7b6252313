package event

/**
 * The screen time records have changed.
 */
class ScreenTimeEvent
