package event

/**
 * An app's daily limit has changed.
 */
class DayChangedEvent(val packageName: String, val limit: Long) {
    val preDayPackageName: String get() = packageName
}
