package app.events

import android.app.Activity
import app.calendarview.DateCell
import java.util.concurrent.TimeUnit

/**
 * One calendar month as its grid shows it : [days]
 * a cell a day, with null cells before the first day so it falls on its weekday column.
 */
class MonthList(val host: Host, val days: List<DateCell?>, val monthData: MonthData) {
    /** The screen the month is shown on. */
    class Host(val owner: Activity)
}

/**
 * What a calendar's days count: the screen time against the daily limit, or ([focusMode]) the focus
 * time against [focusGoal] (ms).
 */
class MonthData @JvmOverloads constructor(
    val focusMode: Boolean,
    val focusGoal: Long = DEFAULT_FOCUS_GOAL,
) {
    companion object {
        @JvmField
        val DEFAULT_FOCUS_GOAL = TimeUnit.HOURS.toMillis(2)
    }
}
