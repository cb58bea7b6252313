package chart

import app.model.FocusSession
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Calendar
import java.util.Date

/**
 * Fills a statistic chart from the stored usage: [dataType] [SCREEN_TIME] gives the time the screen
 * was used (ms), [PICKUPS] the number of pickups. A day gives one bar an hour, a week or a month
 * one bar a day, a year one bar a month (the month's total). A day's value is its Daily report when
 * there is one, else it is summed from the app usages (apps not recorded left out) or the pickups.
 * Each fill also sets the chart's dailyAverage: the day's total for a day, else the total over the
 * range's days up to today. The three lists get the bars' dates, their values and the records read.
 */
class StatisticBlockBuilder(val realm: Realm, val dataType: Int) {

    private val notRecorded: Set<String> by lazy {
        realm.where(App::class.java).equalTo("notRecord", true).findAll().map { it.packageName }.toSet()
    }

    fun fillDay(dates: ArrayList<Date>, values: ArrayList<Long>, records: ArrayList<Any>, date: Date, chartData: ChartData) {
        val dayStart = DateTimeUtils.startOfDay(date).time
        val dayEnd = dayStart + DAY
        val hours = LongArray(24)
        if (dataType == PICKUPS) {
            for (pickup in pickups(dayStart, dayEnd)) {
                records.add(pickup)
                val hour = ((pickup.start.time - dayStart) / HOUR).toInt()
                if (hour in 0..23) hours[hour]++
            }
        } else {
            for (usage in usages(dayStart, dayEnd)) {
                records.add(usage)
                addByHour(hours, dayStart, usage.start.time, usage.end.time)
            }
        }
        for (hour in 0 until 24) add(dates, values, chartData, Date(dayStart + hour * HOUR), hours[hour])
        chartData.dailyAverage = hours.sum()
    }

    fun fillWeek(dates: ArrayList<Date>, values: ArrayList<Long>, records: ArrayList<Any>, date: Date, chartData: ChartData) =
        fillDays(DateTimeUtils.dayRange(date, 1), dates, values, records, chartData)

    fun fillMonth(dates: ArrayList<Date>, values: ArrayList<Long>, records: ArrayList<Any>, date: Date, chartData: ChartData) =
        fillDays(DateTimeUtils.dayRange(date, 2), dates, values, records, chartData)

    /** A bar a month of [date]'s year, each the month's total. */
    fun fillYear(dates: ArrayList<Date>, values: ArrayList<Long>, records: ArrayList<Any>, date: Date, chartData: ChartData) {
        val yearStart = DateTimeUtils.startOfYear(date)
        val calendar = Calendar.getInstance().apply { time = yearStart }
        var total = 0L
        repeat(12) {
            val monthStart = calendar.time
            calendar.add(Calendar.MONTH, 1)
            var monthTotal = 0L
            var day = monthStart
            while (day.before(calendar.time)) {
                monthTotal += dayValue(day, records)
                day = DateTimeUtils.addDay(day, 1)
            }
            total += monthTotal
            add(dates, values, chartData, monthStart, monthTotal)
        }
        chartData.dailyAverage = average(total, yearStart, DateTimeUtils.endOfYear(date))
    }

    private fun fillDays(range: Pair<Date, Date>, dates: ArrayList<Date>, values: ArrayList<Long>, records: ArrayList<Any>, chartData: ChartData) {
        var day = range.first
        var total = 0L
        while (!day.after(range.second)) {
            val value = dayValue(day, records)
            total += value
            add(dates, values, chartData, day, value)
            day = DateTimeUtils.addDay(day, 1)
        }
        chartData.dailyAverage = average(total, range.first, range.second)
    }

    /** The value of the day starting at [day]: its Daily report's, or summed from the records. */
    fun dayValue(day: Date, records: ArrayList<Any>): Long {
        val dayStart = DateTimeUtils.startOfDay(day).time
        if (dayStart > System.currentTimeMillis()) return 0L
        val daily = realm.where(Daily::class.java).equalTo("date", Date(dayStart)).findFirst()
        if (daily != null) {
            records.add(daily)
            return if (dataType == PICKUPS) daily.pickupTimes.toLong() else daily.pickupDuration
        }
        val dayEnd = dayStart + DAY
        return if (dataType == PICKUPS) pickups(dayStart, dayEnd).size.toLong()
        else usages(dayStart, dayEnd).sumOf { overlap(it.start.time, it.end.time, dayStart, dayEnd) }
    }

    /** The app usages that overlap [from, to), apps not recorded left out. */
    fun usages(from: Long, to: Long): List<AppUsage> =
        realm.where(AppUsage::class.java)
            .lessThan("start", Date(to))
            .greaterThan("end", Date(from))
            .sort("start")
            .findAll()
            .filter { it.packageName !in notRecorded }

    /** The pickups (not deleted) that started in [from, to). */
    fun pickups(from: Long, to: Long): List<FocusSession> =
        realm.where(FocusSession::class.java)
            .equalTo("isDeleted", false)
            .greaterThanOrEqualTo("start", Date(from))
            .lessThan("start", Date(to))
            .sort("start")
            .findAll()

    private fun add(dates: ArrayList<Date>, values: ArrayList<Long>, chartData: ChartData, date: Date, value: Long) {
        dates.add(date)
        values.add(value)
        chartData.dateList.add(date)
        chartData.dataList.add(value)
    }

    /** [total] over the days from [start] to the earlier of [end] and today (at least one day). */
    private fun average(total: Long, start: Date, end: Date): Long {
        val last = if (end.time > System.currentTimeMillis()) Date() else end
        val days = (DateTimeUtils.daysBetween(start, last) + 1).coerceAtLeast(1)
        return total / days
    }

    companion object {
        /** Pickup counts. */
        const val PICKUPS = 5

        /** Screen time in ms. */
        const val SCREEN_TIME = 6

        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR

        /** The part of [start, end) inside [from, to), in ms. */
        @JvmStatic
        fun overlap(start: Long, end: Long, from: Long, to: Long): Long = (minOf(end, to) - maxOf(start, from)).coerceAtLeast(0L)

        /** Adds the stretch [start, end) to the hours of the day starting at [dayStart]. */
        @JvmStatic
        fun addByHour(hours: LongArray, dayStart: Long, start: Long, end: Long) {
            for (hour in hours.indices) {
                val from = dayStart + hour * HOUR
                hours[hour] += overlap(start, end, from, from + HOUR)
            }
        }
    }
}
