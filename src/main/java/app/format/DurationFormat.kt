package app.format

import app.util.DateUtils2

/** Texts for focus records and the cover types. */
object DurationFormat {

    /** A duration, as [DateUtils2.formatDuration] writes it. */
    @JvmStatic
    fun formatDuration(millis: Long): String = DateUtils2.formatDuration(millis)

    /** A point in time: its day and clock time. */
    @JvmStatic
    fun formatMillis(millis: Long): String = DateUtils2.format(millis)

    /**
     * True for the full-screen covers: screen-time limit (8), app limit (9) and the two
     * go-to-sleep covers (11, 12).
     */
    @JvmStatic
    fun isCover(type: Int): Boolean = type == 8 || type == 9 || type == 11 || type == 12
}
