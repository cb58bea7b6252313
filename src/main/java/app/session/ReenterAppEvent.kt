package app.session

/**
 * The user came back to the app after leaving it.
 */
class ReenterAppEvent
