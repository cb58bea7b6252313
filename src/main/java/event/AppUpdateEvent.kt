package event

/**
 * An app's settings have changed.
 */
class AppUpdateEvent
