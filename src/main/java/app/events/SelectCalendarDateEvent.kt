package app.events

import java.util.Date

/**
 * A date was picked in the calendar page.
 */
class SelectCalendarDateEvent(val date: Date?, val focus: Boolean)
