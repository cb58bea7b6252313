package app.calendarview

import java.util.Date

/**
 * One day of a calendar month: its [date] and the time counted on it, in ms ([minutes] by the name
 * the calendar reads): -1 a day that can't be picked (after today), 0 none.
 */
class DateCell(val date: Date, val minutes: Long)
