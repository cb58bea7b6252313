package event

/**
 * A focus duration was picked for the page named by source.
 */
class FocusDurationEvent(val source: String, val duration: Long)
