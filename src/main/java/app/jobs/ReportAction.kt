/*
 * Builds the report alarm's notification. It turns the range into a day count, sums screen time
 * and pickups from the stored Daily rows that fall before today's start, then shows them under a
 * title chosen by range.
 */
package app.jobs

import android.content.Context
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date

/**
 * The report alarm's work (kind 1): a notification with the screen time and pickups of the report's
 * range ([timeRange] 0 yesterday, 1 the last 7 days, 2 the last 30 days), which opens the report.
 */
class ReportAction(val timeRange: Int, val kind: Int, val context: Context) : () -> Unit {

    override fun invoke() {
        // Range 1 gives 7 days and 2 gives 30. Any other value, 0 included, gives 1 day.
        val days = when (timeRange) {
            1 -> 7
            2 -> 30
            else -> 1
        }
        val end = DateTimeUtils.startOfDay(Date())
        // The end is today's start, and the query below excludes it, so today is never counted.
        // With range 1 on a Wednesday, the sum covers last Wednesday through Tuesday.
        val start = DateTimeUtils.addDay(end, -days)
        var duration = 0L
        var pickups = 0
        val realm = Realm.getDefaultInstance()
        try {
            for (daily in realm.where(Daily::class.java).greaterThanOrEqualTo("date", start).lessThan("date", end).findAll()) {
                duration += daily.pickupDuration
                pickups += daily.pickupTimes
            }
        } finally {
            // The Realm instance is closed before the text is built. The loop has already copied
            // the totals into plain locals, so nothing live is read after the close.
            realm.close()
        }
        val title = context.getString(
            when (timeRange) {
                1 -> R.string.report_notification_weekly_title
                2 -> R.string.report_notification_monthly_title
                else -> R.string.report_notification_daily_title
            }
        )
        val content = context.getString(R.string.report_notification_content, DateTimeUtils.formatDuration(duration), pickups)
        NotificationHelper.showTimeRangeNotification(timeRange, context, title, content)
    }
}
