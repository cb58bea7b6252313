package app.text

import app.util.DateUtils2
import java.util.Date

/** The title of a statistic page's period (range 0 day, 1 week, 2 month, 3 year). */
object PeriodTitles {
    /** e.g. "Mar 5", "Mar 4 - Mar 10", "March 2024", "2024". */
    @JvmStatic
    fun format(date: Date, typeIndex: Int): String {
        val range = DateUtils2.dayRange(date, typeIndex)
        return when (typeIndex) {
            1 -> DateUtils2.formatDate(range.first) + " - " + DateUtils2.formatDate(range.second)
            2 -> DateUtils2.fullFormat.format(range.first)
            3 -> java.text.SimpleDateFormat("yyyy", java.util.Locale.getDefault()).format(range.first)
            else -> DateUtils2.formatDate(range.first, withYear = !isThisYear(range.first))
        }
    }

    private fun isThisYear(date: Date): Boolean =
        DateUtils2.startOfYear(date).time == DateUtils2.startOfYear(Date()).time
}
