package event

/**
 * The app list should be read again.
 */
class AppRefreshEvent
