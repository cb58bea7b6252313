package app.time

import app.util.DateTimeUtils
import java.util.Calendar
import java.util.Date

/**
 * The period a statistic pager page shows. The pagers have Int.MAX_VALUE pages and the last one,
 * [NEWEST], is the current period; each page before it is one period earlier.
 * Range (type index): 0 a day, 1 a week, 2 a month, 3 a year.
 */
object PageDates {
    const val NEWEST = Int.MAX_VALUE - 1

    /** The first day of the period page [position] shows for range [typeIndex]. */
    @JvmStatic
    fun dateAt(typeIndex: Int, position: Int): Date = dateAt(typeIndex, position, Date())

    /** As [dateAt], counted back from the period of [now]. */
    @JvmStatic
    fun dateAt(typeIndex: Int, position: Int, now: Date): Date {
        val back = NEWEST - position
        val start = DateTimeUtils.dayRange(now, typeIndex).first
        val calendar = Calendar.getInstance().apply { time = start }
        when (typeIndex) {
            1 -> calendar.add(Calendar.WEEK_OF_YEAR, -back)
            2 -> calendar.add(Calendar.MONTH, -back)
            3 -> calendar.add(Calendar.YEAR, -back)
            else -> calendar.add(Calendar.DAY_OF_MONTH, -back)
        }
        return DateTimeUtils.dayRange(calendar.time, typeIndex).first
    }

    /** The page of the period holding [date] for range [typeIndex] (the inverse of [dateAt]). */
    @JvmStatic
    fun positionOf(typeIndex: Int, date: Date, now: Date = Date()): Int {
        val from = Calendar.getInstance().apply { time = DateTimeUtils.dayRange(date, typeIndex).first }
        val to = Calendar.getInstance().apply { time = DateTimeUtils.dayRange(now, typeIndex).first }
        val back = when (typeIndex) {
            1 -> DateTimeUtils.daysBetween(from.time, to.time) / 7
            2 -> (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
            3 -> to.get(Calendar.YEAR) - from.get(Calendar.YEAR)
            else -> DateTimeUtils.daysBetween(from.time, to.time)
        }
        return NEWEST - back
    }
}
