package datepicker

/**
 * A date and time was picked for the page field named by source (also read as key).
 */
class SelectDateEvent(val source: String, val time: Long) {
    val key: String get() = source
    val timeMillis: Long get() = time
}
