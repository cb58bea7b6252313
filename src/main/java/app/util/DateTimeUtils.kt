package app.util

import android.text.format.DateFormat as AndroidDateFormat
import app.model.FocusSession
import app.settings.AppSettings
import com.solviria.offscreen.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Date helpers of the app: day, week, month and year bounds in the device's time zone, day
 * arithmetic, time ranges as (start, end) pairs, and the texts for durations, clock times and dates.
 *
 * A day starts at local midnight; the app's own day offset is added by the callers.
 */
object DateTimeUtils {

    private val DAY = TimeUnit.DAYS.toMillis(1)

    private fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    private fun Calendar.clearTime(): Calendar = apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    // ---- day bounds ----

    /** Local midnight of the day holding [date]. */
    @JvmStatic
    fun startOfDay(date: Date): Date = calendar(date).clearTime().time

    @JvmStatic
    fun truncateToDay(date: Date): Date = startOfDay(date)

    @JvmStatic
    fun toStartOfDay(date: Date): Date = startOfDay(date)

    @JvmStatic
    fun dayStart(date: Date): Date = startOfDay(date)

    @JvmStatic
    fun getDate0(date: Date): Date = startOfDay(date)

    /** The key a day's Daily record is stored under: its start. */
    @JvmStatic
    fun toDailyDate(date: Date): Date = startOfDay(date)

    /** The last millisecond of the day holding [date]. */
    @JvmStatic
    fun endOfDay(date: Date): Date = Date(startOfDay(addDay(date, 1)).time - 1)

    /** The first day of the week holding [date], at its start; the week starts on [firstDayOfWeek]. */
    @JvmStatic
    fun startOfWeek(date: Date): Date {
        val c = calendar(date).clearTime()
        val back = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek() + 7) % 7
        c.add(Calendar.DAY_OF_MONTH, -back)
        return c.time
    }

    @JvmStatic
    fun getStartDateOfWeek(date: Date): Date = startOfWeek(date)

    @JvmStatic
    fun getEndDateOfWeek(date: Date): Date = endOfDay(addDay(startOfWeek(date), 6))

    @JvmStatic
    fun getStartDateOfMonth(date: Date): Date =
        calendar(date).clearTime().apply { set(Calendar.DAY_OF_MONTH, 1) }.time

    @JvmStatic
    fun getEndDateOfMonth(date: Date): Date {
        val c = calendar(getStartDateOfMonth(date))
        c.add(Calendar.MONTH, 1)
        return Date(c.timeInMillis - 1)
    }

    @JvmStatic
    fun startOfYear(date: Date): Date =
        calendar(date).clearTime().apply { set(Calendar.DAY_OF_YEAR, 1) }.time

    @JvmStatic
    fun endOfYear(date: Date): Date {
        val c = calendar(startOfYear(date))
        c.add(Calendar.YEAR, 1)
        return Date(c.timeInMillis - 1)
    }

    /**
     * The day, week, month or year (range 0, 1, 2, 3) holding [date], as its first and last
     * millisecond.
     */
    @JvmStatic
    fun dayRange(date: Date, range: Int): Pair<Date, Date> = when (range) {
        1 -> Pair(startOfWeek(date), getEndDateOfWeek(date))
        2 -> Pair(getStartDateOfMonth(date), getEndDateOfMonth(date))
        3 -> Pair(startOfYear(date), endOfYear(date))
        else -> Pair(startOfDay(date), endOfDay(date))
    }

    // ---- day arithmetic ----

    /** [date] moved by [days] calendar days (negative goes back); the clock time stays. */
    @JvmStatic
    fun addDay(date: Date, days: Int): Date = calendar(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time

    @JvmStatic
    fun shiftDays(date: Date, days: Int): Date = addDay(date, days)

    /** Whole calendar days from the day of [from] to the day of [to]; negative when [to] is earlier. */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Int =
        ((startOfDay(to).time - startOfDay(from).time).toDouble() / DAY).roundToLong().toInt()

    // ---- time ranges ----

    /** True when [date] lies in [start, end], both ends included. */
    @JvmStatic
    fun isBetween(date: Date, start: Date, end: Date): Boolean = !date.before(start) && !date.after(end)

    /**
     * The part two ranges share, or null when they do not meet. Ranges that only touch give an
     * empty range (start == end).
     */
    @JvmStatic
    fun intersect(a: Pair<Date, Date>, b: Pair<Date, Date>): Pair<Date, Date>? {
        val start = if (a.first.after(b.first)) a.first else b.first
        val end = if (a.second.before(b.second)) a.second else b.second
        return if (start.after(end)) null else Pair(start, end)
    }

    /** The parts of the ranges in [from] that no range in [cut] covers (cut first, as DataManager passes them); empty parts are dropped. */
    @JvmStatic
    fun subtract(cut: List<Pair<Date, Date>>, from: List<Pair<Date, Date>>): List<Pair<Date, Date>> {
        var pieces = from.filter { it.first.before(it.second) }
        for (c in cut) {
            pieces = pieces.flatMap { p ->
                if (!c.first.before(p.second) || !c.second.after(p.first)) {
                    listOf(p)
                } else {
                    listOfNotNull(
                        if (p.first.before(c.first)) Pair(p.first, c.first) else null,
                        if (c.second.before(p.second)) Pair(c.second, p.second) else null
                    )
                }
            }
        }
        return pieces
    }

    /** The time from the end of [first] to the start of [next]. */
    @JvmStatic
    fun gapBetween(first: FocusSession, next: FocusSession): Long = next.start.time - first.end.time

    // ---- texts ----

    /** The weekday names, Monday first. */
    @JvmField
    val weekdayResIds = intArrayOf(
        R.string.calendar_week_day_1, R.string.calendar_week_day_2, R.string.calendar_week_day_3,
        R.string.calendar_week_day_4, R.string.calendar_week_day_5, R.string.calendar_week_day_6,
        R.string.calendar_week_day_7
    )

    /**
     * A duration as text, e.g. "1 h 5 min" or, [short], "1h 5m". Zero parts are left out, and
     * a duration under a minute shows "0 min" unless seconds are shown.
     * @param showSeconds adds the seconds ("4 min 59 s").
     * @param short compact units.
     * @param round rounds to the nearest shown unit instead of cutting the rest off.
     */
    @JvmStatic
    fun formatDuration(
        millis: Long,
        showSeconds: Boolean = false,
        short: Boolean = false,
        round: Boolean = false
    ): String {
        val unit = if (showSeconds) 1000L else 60_000L
        val value = maxOf(millis, 0L)
        val units = if (round) (value + unit / 2) / unit else value / unit
        val totalSeconds = units * unit / 1000
        val h = totalSeconds / 3600
        val m = totalSeconds % 3600 / 60
        val s = totalSeconds % 60
        val sep = if (short) "" else " "
        val parts = mutableListOf<String>()
        if (h > 0) parts.add("$h${sep}h")
        if (m > 0) parts.add("$m$sep${if (short) "m" else "min"}")
        if (showSeconds && s > 0) parts.add("$s${sep}s")
        if (parts.isEmpty()) parts.add(if (showSeconds) "0${sep}s" else "0$sep${if (short) "m" else "min"}")
        return parts.joinToString(" ")
    }

    /** [formatDuration] as a call with a defaults mask (bit 1, 2, 3: that argument takes its default). */
    @JvmStatic
    fun formatDuration(millis: Long, showSeconds: Boolean, short: Boolean, round: Boolean, defaults: Int): String =
        formatDuration(
            millis,
            showSeconds && defaults and 2 == 0,
            short && defaults and 4 == 0,
            round && defaults and 8 == 0
        )

    /** The same for a duration kept as an Int (Daily.checkingEvery). */
    @JvmStatic
    fun formatDuration(millis: Int, showSeconds: Boolean, short: Boolean, round: Boolean, defaults: Int): String =
        formatDuration(millis.toLong(), showSeconds, short, round, defaults)

    /** A duration given in seconds, e.g. 5400 gives "1 h 30 min". */
    @JvmStatic
    fun formatSecondsToHMS(seconds: Long): String = formatDuration(TimeUnit.SECONDS.toMillis(seconds), showSeconds = true)

    /**
     * The clock time of [date], in 24-hour or 12-hour form as the app's setting says.
     * @param showSeconds adds the seconds.
     * @param showTime gives the hour two digits (09:05 rather than 9:05).
     */
    @JvmStatic
    fun formatTime(date: Date, showSeconds: Boolean = false, showTime: Boolean = false): String {
        val hour = if (is24Hour()) (if (showTime) "HH" else "H") else (if (showTime) "hh" else "h")
        val pattern = hour + ":mm" + (if (showSeconds) ":ss" else "") + (if (is24Hour()) "" else " a")
        return SimpleDateFormat(pattern, locale()).format(date)
    }

    /** [formatTime] as a call with a defaults mask (bit 1, 2: that argument takes its default). */
    @JvmStatic
    fun formatTime(date: Date, showSeconds: Boolean, showTime: Boolean, defaults: Int): String =
        formatTime(date, showSeconds && defaults and 2 == 0, showTime && defaults and 4 == 0)

    /** The clock time of a timestamp. */
    @JvmStatic
    fun formatTime(millis: Long): String = formatTime(Date(millis))

    @JvmStatic
    fun formatHour(date: Date, showSeconds: Boolean, showTime: Boolean, defaults: Int): String =
        formatTime(date, showSeconds, showTime, defaults)

    @JvmStatic
    fun formatDateTime(date: Date, showSeconds: Boolean = false, showTime: Boolean = false): String =
        formatTime(date, showSeconds, showTime)

    @JvmStatic
    fun formatDateToHM(date: Date): String = formatTime(date)

    /** A day as text in the device's language, e.g. "Mar 5" or, [withYear], "Mar 5, 2024". */
    @JvmStatic
    fun formatDate(date: Date, withYear: Boolean = false): String =
        SimpleDateFormat(AndroidDateFormat.getBestDateTimePattern(locale(), if (withYear) "yMMMd" else "MMMd"), locale())
            .format(date)

    @JvmStatic
    fun formatDateTitle(date: Date, withYear: Boolean): String = formatDate(date, withYear)

    /** The weekday's name in the device's language, e.g. "Tuesday"; [range] is the caller's range code. */
    @JvmStatic
    fun getWeekDay(date: Date, range: Int): String = SimpleDateFormat("EEEE", locale()).format(date)

    /** A day and its clock time, e.g. "Mar 5 9:05 AM". */
    @JvmStatic
    fun format(date: Date): String = formatDate(date) + " " + formatTime(date)

    @JvmStatic
    fun format(millis: Long): String = format(Date(millis))

    /** Month and year, e.g. "March 2024". */
    @JvmStatic
    val fullFormat: DateFormat
        get() = SimpleDateFormat(AndroidDateFormat.getBestDateTimePattern(locale(), "yMMMM"), locale())

    /** A month number (1 to 12) as text. */
    @JvmStatic
    fun formatMonth(month: Int): String = month.toString()

    /** A number with at least two digits: 5 gives "05". */
    @JvmStatic
    fun formatTwoDigits(value: Int): String = String.format(Locale.US, "%02d", value)

    // ---- settings ----

    private fun locale(): Locale = Locale.getDefault()

    /** The "24HFormat" setting; 12-hour form until it is set. */
    private fun is24Hour(): Boolean = AppSettings.instance.sharedPreferences.getBoolean("24HFormat", false)

    /** Sunday when the week-start setting says so, else Monday. */
    private fun firstDayOfWeek(): Int = if (AppSettings.instance.isSundayFirst) Calendar.SUNDAY else Calendar.MONDAY
}
