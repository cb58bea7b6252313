package app.callbacks

/** Copy of datatransport's TransportScheduleCallback as the session publisher builds it (kind 6): ignores the result. */
class ScheduleCallback(val kind: Int) {
    fun onSchedule(error: Exception?) {}
}
