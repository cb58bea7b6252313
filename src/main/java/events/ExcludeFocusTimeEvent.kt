package events

/**
 * The exclude-focus-time setting has changed.
 */
class ExcludeFocusTimeEvent
