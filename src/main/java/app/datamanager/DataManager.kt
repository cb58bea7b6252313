/*
 * Keeps one device record per database, builds a day's timeline of typed segments from stored
 * ranges and sessions, and rewrites the per-day app-usage and summary records for a span of days.
 * generateReports drives the work: for each day it rebuilds the usage rows, calls buildTimeline
 * and feeds the result to DailyReport.calc. After all days it posts a sticky event and may start a
 * backup. Screen and app events from the default EventBus update the shared screenOn flag, which
 * PickupCache also reads and writes, and are passed on as numbered messages to handler. Every send
 * is a safe call, so nothing happens until handler is assigned.
 */
package app.datamanager

import android.content.Context
import android.app.KeyguardManager
import android.os.Build
import com.solviria.offscreen.data.db.module.App as AppRecord
import android.os.HandlerThread
import android.os.PowerManager
import app.App
import backup.BackupUtils
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.module.DailyReport
import events.ExcludeFocusTimeEvent
import app.util.DateTimeUtils
import app.model.AppModelFactory
import app.format.DurationFormat
import app.parcel.EventHandler
import ids.IdGenerator
import io.realm.Realm
import io.realm.Sort
import app.log.LogUtils
import model.DeviceRecord
import app.model.FocusSession
import app.data.TimeRange
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.ReenterAppEvent
import screen.ScreenOffEvent
import screen.ScreenOnEvent
import app.settings.AppSettings
import state.DataState
import app.model.TimelineItem
import common.AppUtils
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class DataManager {
    var handlerThread: HandlerThread? = null
    /**
     * Target of the numbered messages sent below: 0 or 1 from notifyHandler, 2 to 5 from the event
     * subscribers.
     */
    var handler: EventHandler? = null
    var eventBus: EventBus? = null
    var lastSyncTime: Long? = null
    /**
     * Initial value comes from PowerManager.isInteractive at construction; after that only the
     * screen events and PickupCache.isScreenOn change it.
     */
    var screenOn = (App.context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    val deviceId: String

    init {
        // Uses the first DeviceRecord found, or creates one with a generated id and the build's
        // device name inside a transaction, so later constructions reuse the same id.
        val realm = Realm.getDefaultInstance()
        var device = realm.where(DeviceRecord::class.java).findFirst()
        if (device == null) {
            realm.beginTransaction()
            val newDevice = realm.createObject(DeviceRecord::class.java, IdGenerator.generate())
            newDevice.name = Build.DEVICE
            newDevice.isDeleted = false
            newDevice.createdAt = Date()
            realm.commitTransaction()
            device = newDevice
        }
        // The id is read before realm.close(), because a managed Realm object can no longer be
        // read once its instance is closed.
        deviceId = device.id
        realm.close()
        // Registration is what lets the @Subscribe methods at the end of the class receive events
        // posted to the default bus.
        EventBus.getDefault().register(this)
    }

    val dataState = DataState()

    /**
     * Works on the window from the report day's start to 24 h later; start (20:00 the evening
     * before) only widens the session query. Each segment becomes a TimelineItem whose type is a
     * number: 1 calendar span, 2 excluded, 3 to 5 pickup rows, 6 unused time, 7 Focus records.
     */
    fun buildTimeline(reportDate: Date, realm: Realm, isFromRealmCache: Boolean): List<TimelineItem> {
        val date = DateTimeUtils.dayStart(reportDate)
        val start = Date(date.time - TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(20))
        val end = Date(date.time + TimeUnit.HOURS.toMillis(24))
        val tuple = Pair(date, end)

        // In usage mode 2 the recorded TimeRange rows starting inside the day are used. In any
        // other mode a single range spanning the whole day stands in for them.
        val realmList: List<TimeRange> = if (AppSettings.instance.usageMode() == 2) {
            realm.where(TimeRange::class.java).greaterThanOrEqualTo("start", date).lessThanOrEqualTo("start", end).sort("start").findAll()
        } else {
            listOf(TimeRange(UUID.randomUUID().toString(), deviceId, date, end))
        }
        val timeRanges: MutableList<Pair<Date, Date>> = mutableListOf()

        for (timeRange in realmList) {
            val tp = DateTimeUtils.intersect(Pair(timeRange.start, timeRange.end), tuple)
            if (tp != null) {
                timeRanges.add(tp)
            }
        }

        // After the DateTimeUtils.subtract step, ranges ending after the current time are dropped,
        // so today's rows stop at now; these become the type 6 rows.
        var unusedTimeRanges = DateTimeUtils.subtract(timeRanges, listOf(tuple))
        // filter out time segments that are in the future
        unusedTimeRanges = unusedTimeRanges.filter { (_, end) -> end <= Date() }
        unusedTimeRanges = unusedTimeRanges.sortedBy { (start, _) -> start }

        val focusRealmList = realm.where(FocusSession::class.java)
            .equalTo("isDeleted", false)
            .greaterThan("end", start)
            .lessThanOrEqualTo("start", end)
            .sort("start")
            .findAll()

        // With the excludeFocusTime preference off, this list is empty, so no focusTimeRanges and
        // no type 7 rows are produced.
        val focusExcludedTimes: List<Focus> = if (FocusConfig.instance.prefs.getBoolean("excludeFocusTime", true)) {
            AppModelFactory.query(0, reportDate, null, realm, false).findAll()
        } else {
            emptyList()
        }

        val reportDateStart = DateTimeUtils.dayStart(reportDate)
        val morningStart = Date(reportDateStart.time + TimeUnit.HOURS.toMillis(4))
        val morningEnd = Date(reportDateStart.time + TimeUnit.HOURS.toMillis(8))

        val eveningStart = Date(reportDateStart.time + TimeUnit.HOURS.toMillis(20))
        // This is the same instant as start: 20:00 on the previous day.
        val previousEveningStart = Date(reportDateStart.time - TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(20))

        var lastActiveBeforeMorning: FocusSession? = null
        // Walks the sessions backwards in start order and stops at the first non-sleep one whose
        // end falls between 20:00 the previous evening and 04:00.
        for (session in focusRealmList.reversed()) {
            val end = session.end
            val isSleep = session.isSleep()
            if (DateTimeUtils.isBetween(end, previousEveningStart, morningStart) && !isSleep) {
                lastActiveBeforeMorning = session
                break
            }
        }

        var firstActiveAfterMorning: FocusSession? = null
        // Takes the earliest non-sleep session in start order that starts between 04:00 and 20:00.
        for (session in focusRealmList) {
            val start = session.start
            val isSleep = session.isSleep()
            if (DateTimeUtils.isBetween(start, morningStart, eveningStart) && !isSleep) {
                firstActiveAfterMorning = session
                break
            }
        }

        // A short gap around the morning may be replaced by the longest gap of the day when that one starts before 8:00
        if (lastActiveBeforeMorning != null && firstActiveAfterMorning != null) {
            if (DateTimeUtils.gapBetween(lastActiveBeforeMorning, firstActiveAfterMorning) < TimeUnit.HOURS.toMillis(6)) {
                val dayStart = DateTimeUtils.dayStart(reportDate)
                val dayEnd = Date(dayStart.time + TimeUnit.HOURS.toMillis(24))
                var longestGapStart: FocusSession? = null
                var longestGapEnd: FocusSession? = null
                // Compares every pair of neighbouring sessions, sleep sessions included, where the
                // first ends inside the day and the next starts inside it. A gap must be strictly
                // greater to win, so on a tie the earlier pair stays.
                for ((index, session) in focusRealmList.withIndex()) {
                    val next = focusRealmList.getOrNull(index + 1)
                    if (DateTimeUtils.isBetween(session.end, dayStart, dayEnd) && next != null &&
                        DateTimeUtils.isBetween(next.start, dayStart, dayEnd)
                    ) {
                        if (longestGapStart == null && longestGapEnd == null) {
                            longestGapEnd = next
                            longestGapStart = session
                        } else if (DateTimeUtils.gapBetween(session, next) > DateTimeUtils.gapBetween(longestGapStart!!, longestGapEnd!!)) {
                            longestGapEnd = next
                            longestGapStart = session
                        }
                    }
                }
                val longestGap = if (longestGapStart != null && longestGapEnd != null) {
                    Pair(longestGapStart, longestGapEnd)
                } else {
                    null
                }
                if (longestGap != null) {
                    val gapStart = longestGap.first
                    // Example: the morning pair has a gapBetween of 4 h, under the 6 h limit, so
                    // the search runs. If the longest pair's first session ends at 02:00 with a
                    // gapBetween of 7 h, 02:00 is before 08:00 and 7 h > 4 h, so that pair
                    // replaces the morning pair.
                    if (gapStart.end.before(morningEnd) &&
                        DateTimeUtils.gapBetween(gapStart, longestGap.second) > DateTimeUtils.gapBetween(lastActiveBeforeMorning, firstActiveAfterMorning)
                    ) {
                        firstActiveAfterMorning = longestGap.second
                        lastActiveBeforeMorning = gapStart
                    }
                }
            }
        }

        // Runs from the end of the session before the morning to the start of the session after
        // it, and stays null when either session was not found.
        val defaultCalendarRange: Pair<Date, Date>? = if (lastActiveBeforeMorning != null && firstActiveAfterMorning != null) {
            Pair(lastActiveBeforeMorning.end, firstActiveAfterMorning.start)
        } else {
            null
        }

        // Every FocusSession in the query, including those reaching back to 20:00 the evening
        // before, is clipped to the report day; a range with no overlap is dropped.
        val excludedTimeRanges = focusRealmList.mapNotNull {
            DateTimeUtils.intersect(Pair(it.start, it.end), tuple)
        }

        val sleepTimeRangesRaw = focusExcludedTimes.mapNotNull {
            DateTimeUtils.intersect(Pair(it.start, it.end), tuple)
        }

        // The pickups, clipped to the day, with the focus-excluded ranges cut out of them.
        val sleepTimeRanges = DateTimeUtils.subtract(sleepTimeRangesRaw, excludedTimeRanges)
            .sortedBy { it.first }

        // These are the Focus ranges without clipping, so they may extend outside the report day.
        val focusTimeRanges = focusExcludedTimes.map { Pair(it.start, it.end) }
            .sortedBy { it.first }

        val activeStart = sleepTimeRanges.firstOrNull()?.first
        val activeEnd = sleepTimeRanges.lastOrNull()?.second
        // A single span from the first range's start to the last range's end in start order, kept
        // only when that span has positive length.
        val activeTimeRanges: List<Pair<Date, Date>> = if (activeStart != null && activeEnd != null && activeStart < activeEnd) {
            listOf(Pair(activeStart, activeEnd))
        } else {
            emptyList()
        }

        val defaultCalendarDateRanges: List<Pair<Date, Date>>
        var finalExcludedTimeRanges = DateTimeUtils.subtract(sleepTimeRanges + focusTimeRanges, activeTimeRanges)
        if (defaultCalendarRange != null) {
            val finalSleepTimeRanges: MutableList<Pair<Date, Date>> = mutableListOf()
            val tempSleepTimeRanges: MutableList<Pair<Date, Date>> = mutableListOf()
            for (sleepTimeRange in finalExcludedTimeRanges) {
                val tempTimeRange = DateTimeUtils.intersect(defaultCalendarRange, sleepTimeRange)
                // The start < end check means a range that only touches the calendar span stays in
                // the excluded list. For example, 23:00–01:00 against a span starting at 01:00 has
                // no positive overlap.
                if (tempTimeRange != null && tempTimeRange.first < tempTimeRange.second) {
                    finalSleepTimeRanges.add(sleepTimeRange)
                } else {
                    tempSleepTimeRanges.add(sleepTimeRange)
                }
            }
            // Type 1: the calendar span with the pickups and focus ranges cut out of it.
            defaultCalendarDateRanges = DateTimeUtils.subtract(sleepTimeRanges + focusTimeRanges, listOf(defaultCalendarRange))
            // Ranges overlapping the calendar span are taken out here, so only the non-overlapping
            // ones become type 2 rows.
            finalExcludedTimeRanges = tempSleepTimeRanges
        } else {
            defaultCalendarDateRanges = emptyList()
        }

        val timelineItems = sleepTimeRanges.map {
            // A row ending exactly at the calendar span's start is type 4, and one starting
            // exactly at its end is type 5. When both hold, type 5 wins because it is checked
            // second; the == compares Date values, not references.
            var type = 3
            if (defaultCalendarRange != null) {
                if (it.second == defaultCalendarRange.first) {
                    type = 4
                }
                if (it.first == defaultCalendarRange.second) {
                    type = 5
                }
            }
            // The row carries the id of the pickup it is part of, which its menu's delete removes.
            val pickupId = focusRealmList.firstOrNull { p -> p.start <= it.first && p.end >= it.second }?.id
            TimelineItem(type, it.first, it.second.time - it.first.time, pickupId, isFromRealmCache = isFromRealmCache)
        } + finalExcludedTimeRanges.map {
            // Only the type 3 to 5 rows pass on the caller's isFromRealmCache; all other types set
            // false.
            TimelineItem(2, it.first, it.second.time - it.first.time, isFromRealmCache = false)
        } + defaultCalendarDateRanges.map {
            TimelineItem(1, it.first, it.second.time - it.first.time, isFromRealmCache = false)
        } + unusedTimeRanges.map {
            TimelineItem(6, it.first, it.second.time - it.first.time, isFromRealmCache = false)
        } + focusExcludedTimes.map {
            // Type 7 rows keep the Focus record's own start, end and id, unclipped, with false
            // passed positionally.
            TimelineItem(7, it.start, it.end.time - it.start.time, it.id, false)
        }

        // sortedBy is stable, so rows with the same date keep the concatenation order: types 3–5,
        // then 2, 1, 6, 7.
        return timelineItems.sortedBy { it.date }
    }

    fun notifyHandler() {
        // Without usage-access permission nothing is sent. Modes 0 and 1 send message 1; every
        // other mode, 2 included, sends message 0.
        if (!AppUtils.hasUsagePermission()) return
        when (AppSettings.instance.usageMode()) {
            0, 1 -> handler?.sendEmptyMessage(1)
            else -> handler?.sendEmptyMessage(0)
        }
    }

    fun syncFromLastDaily(realm: Realm) {
        val lastDaily = realm
            .where(Daily::class.java)
            .sort("date", Sort.DESCENDING)
            .findFirst()
        // With no Daily stored, regeneration starts 30 days before today; otherwise the newest
        // stored day is rebuilt again along with every day after it.
        val lastDailyDate =
            lastDaily?.date ?: Date(
                DateTimeUtils
                    .truncateToDay(Date())
                    .time - TimeUnit.DAYS.toMillis(30),
            )
        val nowDate = DateTimeUtils.truncateToDay(Date())
        generateReports(lastDailyDate, nowDate, realm)
    }

    companion object {
        @JvmField
        val instance: DataManager = DataManagerHolder.INSTANCE

        /** The callers' static form (TimelinePresenter). */
        fun buildTimeline(reportDate: Date, realm: Realm, isFromRealmCache: Boolean): List<TimelineItem> =
            instance.buildTimeline(reportDate, realm, isFromRealmCache)
    }

    // Members the worker and the covers call (RealmTransactionLambda, CoverRealmLambda).

    /** The screen state as the custom-usage polling (usage mode 2) reads and sets it. */
    inner class PickupCache {
        /**
         * Because PickupCache is an inner class, this property reads and writes the outer
         * screenOn, the same flag the screen events set.
         */
        var isScreenOn: Boolean
            get() = screenOn
            set(value) {
                screenOn = value
            }
    }

    val cache = PickupCache()

    /** The device is unlocked (no keyguard shown). */
    val isUnlocked: Boolean
        get() = !(App.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

    /** Today's timeline, from the stored data. */
    fun buildTimeline(): List<TimelineItem> = Realm.getDefaultInstance().use { buildTimeline(Date(), it, true) }

    /** Regenerates the reports from [date]'s day to today. */
    fun recalcFrom(date: Date, realm: Realm) = generateReports(date, Date(), realm)

    /** An app limit paused: [packageName]'s limit is not enforced until [start] + [millis]. */
    fun recordPause(millis: Long, start: Date, packageName: String?, realm: Realm) {
        // Returns without writing when packageName is null or no App record has that package name.
        val app = realm.where(AppRecord::class.java).equalTo("packageName", packageName ?: return).findFirst() ?: return
        // Example: a start of 10:00 plus 900000 ms stores the epoch millis of 10:15 as the pause
        // end.
        realm.executeTransaction { app.limitNotify = start.time + millis }
    }

    /** True when [packageName]'s limit is not paused at [now] ([limitNotify] is its pause end). */
    fun updateLimitNotify(now: Long, limitNotify: Long, packageName: String, realm: Realm): Boolean = now >= limitNotify

    /**
     * Both ends are truncated to the day and stepped in 24-hour units, so the end day is included.
     * For example, the 3rd through the 5th gives three passes.
     */
    fun generateReports(startDate: Date, endDate: Date, realm: Realm) {
        val startDateStamp = DateTimeUtils.truncateToDay(startDate).time
        val endDateStamp = DateTimeUtils.truncateToDay(endDate).time

        for (dateStamp in startDateStamp..endDateStamp step TimeUnit.DAYS.toMillis(1)) {
            val date = Date(dateStamp)
            val dateStart = DateTimeUtils.dayStart(date)
            val dateEnd = Date(dateStart.time + TimeUnit.DAYS.toMillis(1))

            // App usage
            val result = AppUtils.clipToRange(
                AppUtils.queryAppUsage(dateStart, dateEnd, null, true, realm),
                dateStart, dateEnd
            )
            val calculatedAppScreenTimeList = DurationFormat.toScreenTimeList(result)

            realm.beginTransaction()
            // Deleting the date's rows before creating new ones in the same transaction means a
            // rerun replaces the day's usage instead of adding duplicates.
            realm.where(AppUsageDaily::class.java).equalTo("date", DateTimeUtils.truncateToDay(date)).findAll().deleteAllFromRealm()
            val usages = calculatedAppScreenTimeList.map {
                val usage = realm.createObject(AppUsageDaily::class.java, UUID.randomUUID().toString())
                usage.date = DateTimeUtils.truncateToDay(date)
                usage.millis = it.duration
                usage.packageName = it.packageName
                usage
            }
            realm.insertOrUpdate(usages)
            realm.commitTransaction()

            // Report, just renew the calculated fields if it exist
            val daily = realm.where(Daily::class.java).equalTo("date", DateTimeUtils.truncateToDay(date)).findFirst()
            val timeline = buildTimeline(Date(dateStamp), realm, true)
            // When the timeline is empty, no Daily is written, and an existing one keeps its old
            // values.
            if (timeline.isNotEmpty()) {
                val dailyReport = DailyReport.calc(date, timeline, realm)
                if (daily == null) {
                    realm.beginTransaction()
                    val newDaily = realm.createObject(Daily::class.java, UUID.randomUUID().toString())
                    newDaily.date = DateTimeUtils.truncateToDay(date)
                    newDaily.pickupDuration = dailyReport.pickupTotalDuration
                    newDaily.pickupTimes = dailyReport.pickupTimes
                    newDaily.maxContinuousUse = dailyReport.pickupLongestDuration
                    newDaily.bestDetox = dailyReport.lockLongestDuration
                    newDaily.sleepTime = dailyReport.sleepTime
                    newDaily.checkingEvery = dailyReport.pickupAverageDuration.toInt()
                    newDaily.lastPickup = dailyReport.lastSleepPutDown
                    newDaily.firstPickup = dailyReport.firstSleepPickupTime
                    realm.commitTransaction()
                } else {
                    realm.beginTransaction()
                    daily.pickupDuration = dailyReport.pickupTotalDuration
                    daily.pickupTimes = dailyReport.pickupTimes
                    daily.maxContinuousUse = dailyReport.pickupLongestDuration
                    daily.bestDetox = dailyReport.lockLongestDuration
                    daily.sleepTime = dailyReport.sleepTime
                    daily.checkingEvery = dailyReport.pickupAverageDuration.toInt()
                    daily.lastPickup = dailyReport.lastSleepPutDown
                    daily.firstPickup = dailyReport.firstSleepPickupTime
                    realm.commitTransaction()
                }
            }
        }

        run {
            val event = UpdateDailyDBEvent()
            // Because the event is sticky, a subscriber that registers later still receives the
            // most recent one.
            EventBus.getDefault().postSticky(event)
            if (AppSettings.instance.prefs.getBoolean("autoBackup", false)) {
                val backUpFolder = BackupUtils.getBackupFolder()
                val folder = File(backUpFolder)
                if (folder.exists()) {
                    // A null from listFiles, or no .osdb file, leaves lastBackupFile null, and the
                    // backup then runs.
                    val lastBackupFile = folder.listFiles()?.filter {
                        it.extension == "osdb"
                    }?.maxByOrNull {
                        it.lastModified()
                    }
                    // The backup is skipped when the newest .osdb file was made today.
                    if (lastBackupFile != null && lastBackupFile.lastModified() >= DateTimeUtils.dayStart(Date()).time) {
                        // This return exits generateReports itself; it is the last step, so only
                        // the backup call is skipped.
                        return
                    }
                    BackupUtils.backup(false, BackupCallback, 1)
                }
            }
        }
    }

    fun generateReportForDay(date: Date, realm: Realm) {
        val dateStamp = date.time
        val yesterday = Date(dateStamp - TimeUnit.DAYS.toMillis(1))
        val tomorrow = Date(dateStamp + TimeUnit.DAYS.toMillis(1))
        // Rebuilds three days: the one before date, date's own day and the one after. For example,
        // a date on the 10th regenerates the 9th through the 11th.
        generateReports(yesterday, tomorrow, realm)
    }

    @Subscribe
    fun excludeFocusTimeUpdateEvent(event: ExcludeFocusTimeEvent) {
        // With the default posting thread mode, this runs on whichever thread posted the event.
        handler?.sendEmptyMessage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReenterAppEvent(event: ReenterAppEvent) {
        LogUtils.log("DataManager", "onReenterAppEvent")
        handler?.sendEmptyMessage(3)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOffEvent(event: ScreenOffEvent) {
        LogUtils.log("DataManager", "onScreenOffEvent")
        // The flag is updated before message 4 is sent; onScreenOnEvent follows the same order
        // with message 5.
        screenOn = false
        handler?.sendEmptyMessage(4)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOnEvent(event: ScreenOnEvent) {
        LogUtils.log("DataManager", "onScreenOnEvent")
        screenOn = true
        handler?.sendEmptyMessage(5)
    }
}
