package event

/**
 * An app's daily limit has changed.
 */
class AppLimitUpdateEvent(val packageName: String, val limit: Long)
