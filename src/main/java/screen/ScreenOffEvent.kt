package screen

/**
 * The screen went off.
 */
class ScreenOffEvent
