package checks

/**
 * Copy of Kotlin's random-range message helper.
 */
object RangeChecks {
    fun boundsErrorMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."
}
