package com.solviria.offscreen.data.module

import android.os.Parcelable
import app.model.FocusSession
import app.model.TimelineItem
import io.realm.Realm
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The figures of one day: durations in milliseconds; lastSleepPutDown and firstSleepPickupTime are
 * milliseconds from the start of the day (the first may be negative: the evening before).
 */
@Parcelize
data class DailyReport(
    val date: Date,
    var lockLongestDuration: Long,
    var pickupTimes: Int,
    var pickupTotalDuration: Long,
    var sleepTime: Long,
    var lastSleepPutDown: Long,
    var pickupAverageDuration: Long,
    var pickupLongestDuration: Long,
    var firstSleepPickupTime: Long,
) : Parcelable {

    companion object {
        /**
         * The report of [date] from its pickups and its timeline: the longest detox (type 2) is the
         * longest time locked; the sleep runs from the end of the row before it (type 4) to the start
         * of the row after it (type 5).
         */
        @JvmStatic
        fun calc(date: Date, timeline: List<TimelineItem>, realm: Realm): DailyReport {
            val dayStart = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            // A pickup counts for the day it starts in; the day's use is its timeline's pickup rows (types
            // 3-5): the part of each pickup within the day, with the excluded focus time cut out.
            val pickupTimes = realm.where(FocusSession::class.java)
                .equalTo("isDeleted", false)
                .greaterThanOrEqualTo("start", Date(dayStart))
                .lessThan("start", Date(dayStart + TimeUnit.DAYS.toMillis(1)))
                .count().toInt()
            val pickups = timeline.filter { it.type in 3..5 }.map { it.duration }
            val total = pickups.sum()
            val lock = timeline.filter { it.type == 2 }.maxOfOrNull { it.duration } ?: 0L
            val putDown = timeline.firstOrNull { it.type == 4 }?.let { it.date.time + it.duration }
            val pickup = timeline.firstOrNull { it.type == 5 }?.date?.time
            return DailyReport(
                date,
                lock,
                pickupTimes,
                total,
                if (putDown != null && pickup != null) pickup - putDown else 0L,
                if (putDown != null) putDown - dayStart else 0L,
                if (pickups.isEmpty()) 0L else total / pickups.size,
                pickups.maxOrNull() ?: 0L,
                if (pickup != null) pickup - dayStart else 0L,
            )
        }
    }
}
