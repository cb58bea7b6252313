package app.events

import java.util.Date

/** A calendar pager page: the month starting at [date]. */
class CalendarDay(val date: Date)
