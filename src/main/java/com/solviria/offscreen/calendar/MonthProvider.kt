package com.solviria.offscreen.calendar

import app.calendarview.DateCell
import app.events.CalendarDay
import app.events.MonthData
import app.events.MonthList
import app.settings.AppSettings
import app.util.DateTimeUtils
import chart.StatisticBlockBuilder
import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm
import java.util.Calendar
import java.util.Date

/**
 * The months of the calendar pager: page [CalendarActivity.PAGE_COUNT] - 1 is the current month,
 * each page before it a month earlier.
 */
class MonthProvider {
    private var now: Date = Date()

    /** Takes the current month afresh (the day may have changed). */
    fun reset() {
        now = Date()
    }

    /** The month of page [position]. */
    fun itemAt(position: Int): CalendarDay {
        val calendar = Calendar.getInstance().apply { time = DateTimeUtils.getStartDateOfMonth(now) }
        calendar.add(Calendar.MONTH, -(CalendarActivity.PAGE_COUNT - 1 - position))
        return CalendarDay(calendar.time)
    }

    /**
     * The grid of page [position]: nulls before the first day so it falls on its weekday (the week
     * starts on Monday, or Sunday as the setting says), then a cell a day with its screen time (or,
     * [focusMode], its focus time); days after today can't be picked.
     */
    fun monthList(host: MonthList.Host, position: Int, focusMode: Boolean): MonthList {
        val monthStart = itemAt(position).date
        val calendar = Calendar.getInstance().apply { time = monthStart }
        val firstDay = if (AppSettings.instance.isSundayFirst) Calendar.SUNDAY else Calendar.MONDAY
        val leading = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7
        val days = ArrayList<DateCell?>()
        repeat(leading) { days.add(null) }
        val count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = DateTimeUtils.startOfDay(Date())
        val realm = Realm.getDefaultInstance()
        try {
            val builder = StatisticBlockBuilder(realm, StatisticBlockBuilder.SCREEN_TIME)
            for (day in 0 until count) {
                val date = DateTimeUtils.addDay(monthStart, day)
                val value = when {
                    date.after(today) -> -1L
                    focusMode -> focusTime(realm, date)
                    else -> builder.dayValue(date, ArrayList())
                }
                days.add(DateCell(date, value))
            }
        } finally {
            realm.close()
        }
        return MonthList(host, days, MonthData(focusMode))
    }

    private fun focusTime(realm: Realm, day: Date): Long =
        realm.where(Focus::class.java)
            .greaterThanOrEqualTo("start", DateTimeUtils.startOfDay(day))
            .lessThanOrEqualTo("start", DateTimeUtils.endOfDay(day))
            .findAll()
            .sumOf { it.progressMillis }
}
