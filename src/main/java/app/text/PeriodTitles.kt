package app.text

import app.util.DateTimeUtils
import java.util.Date

/** The title of a statistic page's period (range 0 day, 1 week, 2 month, 3 year). */
object PeriodTitles {
    /** e.g. "Mar 5", "Mar 4 - Mar 10", "March 2024", "2024". */
    @JvmStatic
    fun format(date: Date, typeIndex: Int): String {
        val range = DateTimeUtils.dayRange(date, typeIndex)
        return when (typeIndex) {
            1 -> DateTimeUtils.formatDate(range.first) + " - " + DateTimeUtils.formatDate(range.second)
            2 -> DateTimeUtils.fullFormat.format(range.first)
            3 -> java.text.SimpleDateFormat("yyyy", java.util.Locale.getDefault()).format(range.first)
            else -> DateTimeUtils.formatDate(range.first, withYear = !isThisYear(range.first))
        }
    }

    private fun isThisYear(date: Date): Boolean =
        DateTimeUtils.startOfYear(date).time == DateTimeUtils.startOfYear(Date()).time
}
