package app.format

import app.util.DateUtils2
import com.solviria.offscreen.data.db.module.AppUsage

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

    /**
     * Each package's screen time in [usages]: their durations summed per package, longest first
     * (equal ones in the order the packages first appear).
     */
    @JvmStatic
    fun toScreenTimeList(usages: List<AppUsage>): List<AppScreenTime> {
        val totals = LinkedHashMap<String, Long>()
        for (usage in usages) {
            totals[usage.packageName] = (totals[usage.packageName] ?: 0L) + usage.durationMillis
        }
        return totals.map { AppScreenTime(it.key, it.value) }.sortedByDescending { it.duration }
    }
}

/** One package's screen time in a range, in milliseconds. */
data class AppScreenTime(val packageName: String, val duration: Long)
