package screen

/**
 * The screen came on.
 */
class ScreenOnEvent
