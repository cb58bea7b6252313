/*
 * Runs the app under Robolectric with a shadowed UsageStatsManager to test screen-time tracking
 * end to end. Each test adds usage events and stats that look as if the system recorded them. It
 * then wakes the DataManager worker and drains its handler thread and the main looper, and checks
 * what ended up in Realm, on the Home tab, on the timeline, in the pages Home opens and in the
 * ongoing notification. The DataManager singleton, the default Realm, the Pro flag and the system
 * clock are all shared between tests. For that reason @Before and @After reset the clock, the last
 * sync time and the Pro flag. Events must be added before notifyHandler is called, and the loopers
 * must be idled before anything is read.
 */
package com.solviria.offscreen

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import app.model.TimelineItem
import app.timeline.ui.ItemMenuPopup
import app.timeline.ui.TimelineItemViewHolder
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.timeline.TimelineActivity
import limit.EditAppLimitBinding
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import app.adapter.ProManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.datamanager.DataManager
import app.home.HomeFragment
import app.home.ProgressItemViewHolder
import app.model.FocusSession
import app.settings.AppSettings
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.tab.FragmentTabContainer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowUsageStatsManager
import app.events.SelectCalendarDateEvent
import org.greenrobot.eventbus.EventBus
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TrackingJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the shadow of the system service, so tests can add usage stats and events that the
     * app then reads back.
     */
    private val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
    /**
     * One minute is 60000 ms; every duration in these tests is written in multiples of it.
     */
    private val min = TimeUnit.MINUTES.toMillis(1)

    /**
     * The clock that System.currentTimeMillis reads under Robolectric starts near 1970: set it to the
     * date's. The worker's singleton outlives the app between tests: its last sync is forgotten, as in
     * a new process.
     */
    @Before
    fun freshStart() {
        SystemClock.setCurrentTimeMillis(Date().time)
        DataManager.instance.lastSyncTime = null
    }

    @After
    fun notPro() = ProManager.setPro(false)

    /** Usage access as the system grants it: the usage stats of the last hour are readable. */
    private fun grantUsageAccess() {
        val now = System.currentTimeMillis()
        usage.addUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.chat")
                .setFirstTimeStamp(now - 30 * min).setLastTimeStamp(now).setTotalTimeInForeground(10 * min).build()
        )
    }

    /**
     * Adds one usage event for the package at the given wall-clock time and of the given type.
     */
    private fun event(pkg: String, time: Long, type: Int) = usage.addEvent(pkg, time, type)

    /** Lets the usage worker handle what was sent to it, then the main thread what it posted. */
    private fun runWorker() {
        // handlerThread must already exist, which requires that the app has started the worker;
        // otherwise this line throws. The worker's looper is drained first so that whatever it
        // posts to the main thread is waiting by the time the main looper is idled.
        shadowOf(DataManager.instance.handlerThread!!.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun homeOf(activity: MainActivity) =
        (activity.binding.tabContainer as FragmentTabContainer).getCurrentFragment() as HomeFragment

    private fun todayPageTime(home: HomeFragment): String {
        val pager = home.binding.pagerRef as ViewPager2
        val rv = pager.getChildAt(0) as RecyclerView
        // Adapter position 99999 is today's page and 99998 is yesterday's (see the chip test), so
        // a page N days back sits at 99999 - N. The holder is only found if that page has been
        // laid out.
        val holder = rv.findViewHolderForAdapterPosition(99999) as ProgressItemViewHolder
        return (holder.binding.timeText as CustomTextView).text.toString()
    }

    /** A pickup of 12 min today, 10 min of it in com.example.chat, as the system records it. */
    private fun usePhone() {
        grantUsageAccess()
        // The pickup starts an hour ago, but never earlier than one second after today's midnight,
        // so it counts toward today. For example, at 10:00 t0 is 09:00, while at 00:30 it is
        // 00:00:01.
        val t0 = maxOf(System.currentTimeMillis() - 60 * min, DateTimeUtils.truncateToDay(Date()).time + 1000)
        // The screen is on from t0 to t0 + 12 min, and the chat app is in the foreground for 10 of
        // those minutes. So the app's usage is 10 min while the pickup lasts 12 min.
        event("android", t0, UsageEvents.Event.SCREEN_INTERACTIVE)
        event("com.example.chat", t0 + 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        event("com.example.chat", t0 + 1000 + 10 * min, UsageEvents.Event.MOVE_TO_BACKGROUND)
        event("android", t0 + 12 * min, UsageEvents.Event.SCREEN_NON_INTERACTIVE)
    }

    private fun launchHome(): MainActivity {
        // The flag is committed before the launch; the cast to MainActivity on the next line
        // requires the launcher to return that activity.
        AppSettings.instance.prefs.edit().putBoolean("hasShowGuide", true).commit()
        return AppStarter.launcher() as MainActivity
    }

    /** Follows the page [click] started and opens it. */
    private fun <T : Activity> opens(cls: Class<T>, click: () -> Unit): ActivityController<T> {
        click()
        // The main looper is idled so that a start posted by the click has happened before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Reading nextStartedActivity consumes it; if the click started nothing this value is null
        // and the next line throws.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The page is built from the intent the click actually sent, so it gets the same extras;
        // setup runs create, start and resume.
        val page = Robolectric.buildActivity(cls, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun screenTimeIsRecordedAndShownOnHome() {
        val activity = launchHome()
        usePhone()
        // The worker only reads the new events once it has been notified, and the results appear
        // only after runWorker.
        DataManager.instance.notifyHandler()
        runWorker()

        Realm.getDefaultInstance().use { realm ->
            val appUsage = realm.where(AppUsage::class.java).equalTo("packageName", "com.example.chat").findAll()
            // Only the 10 minutes in the foreground are counted as app usage, not the whole time
            // the screen was on.
            assertEquals(listOf(10 * min), appUsage.map { it.durationMillis })
            val today = DateTimeUtils.truncateToDay(Date())
            val daily = realm.where(AppUsageDaily::class.java).equalTo("date", today).findAll()
            assertEquals(listOf("com.example.chat" to 10 * min), daily.map { it.packageName to it.millis })
            // The session runs from screen on to screen off, which is 12 minutes, including the
            // two minutes outside the app.
            assertEquals(listOf(12 * min), realm.where(FocusSession::class.java).findAll().map { it.end.time - it.start.time })
            val report = realm.where(Daily::class.java).equalTo("date", today).findFirst()!!
            assertEquals(1, report.pickupTimes)
            assertEquals(12 * min, report.pickupDuration)
        }
        val home = homeOf(activity)
        assertEquals(DateTimeUtils.formatDuration(12 * min), todayPageTime(home))
        // The first item in the event bar holds today's pickup count.
        val pickups = (home.binding.barView as HomeEventLayout).items[0]
        assertEquals("1", pickups.message)
    }

    @Test
    fun homeTabMovesBetweenDaysAndOpensItsPages() {
        val activity = launchHome()
        val home = homeOf(activity)
        val pager = home.binding.pagerRef as ViewPager2
        (home.binding.chipView as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(99998, pager.currentItem)
        val yesterday = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        assertEquals(DateTimeUtils.formatDate(yesterday, false), home.binding.subtitleText.text.toString())
        // The icon brings the pager back to today's page.
        home.binding.iconImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(99999, pager.currentItem)

        // Each of Home's tap targets must start its own page; opens checks the class of the
        // activity that was started.
        opens(PickupTimesChallengeActivity::class.java) { (home.binding.barView as HomeEventLayout).getChildAt(0).performClick() }
        opens(TimelineActivity::class.java) { ((home.binding.holder as EditAppLimitBinding).clickLayout).performClick() }
        opens(ShareActivity::class.java) { (home.binding.dotView as View).performClick() }
        opens(ScreenTimeStatisticActivity::class.java) { (home.binding.lineView as View).performClick() }
        opens(CalendarActivity::class.java) { (home.binding.ringView as View).performClick() }
    }

    @Test
    fun aDayPickedBeforeA23HourDayOpensThatDay() {
        // A zone whose last clock change moved forward, so one day since then had 23 hours.
        val zone = listOf("America/New_York", "Australia/Sydney").map { ZoneId.of(it) }
            .first { it.rules.previousTransition(Instant.now()).isGap }
        val saved = TimeZone.getDefault()
        // The default zone is switched so that the app's day arithmetic runs in that zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            val home = homeOf(launchHome())
            // The chosen instant is 24 hours before the change, which falls before the short day.
            val picked = zone.rules.previousTransition(Instant.now()).instant.minus(java.time.Duration.ofDays(1))
            // No looper is idled after posting, so the pager must have moved by the time post
            // returns.
            EventBus.getDefault().post(SelectCalendarDateEvent(Date.from(picked), false))
            // The expected page comes from counting calendar dates in the zone, so the 23-hour day
            // still counts as one day. If it were counted by dividing elapsed milliseconds by 24
            // hours, that day would be an hour short and the result would land one page late. For
            // example, dates three days apart give page 99996.
            val days = ChronoUnit.DAYS.between(picked.atZone(zone).toLocalDate(), LocalDate.now(zone))
            assertEquals(99999 - days.toInt(), (home.binding.pagerRef as ViewPager2).currentItem)
        } finally {
            // Restoring the zone keeps the tests that follow in the zone they started with.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun ongoingNotificationShowsTodaysScreenTime() {
        // This relies on the application having started OffScreenService at startup; reading
        // nextStartedService consumes that start.
        val started = shadowOf(app).nextStartedService
        assertEquals(OffScreenService::class.java.name, started.component!!.className)
        usePhone()
        // Only create() is run, so the notification comes from the service's creation together
        // with the worker's later update.
        val service = Robolectric.buildService(OffScreenService::class.java, started).create()
        try {
            DataManager.instance.notifyHandler()
            runWorker()
            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = shadowOf(manager).getNotification(OffScreenService.NOTIFICATION_ID)
            assertEquals(DateTimeUtils.formatDuration(12 * min), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        } finally {
            // The service is destroyed even if an assertion fails, so it does not outlive the
            // test.
            service.destroy()
        }
    }

    /** Pickups [from, length] in minutes from the start of the day [daysAgo], as the system records them. */
    private fun useDay(daysAgo: Int, vararg pickups: Pair<Int, Int>) {
        grantUsageAccess()
        for ((from, length) in pickups) {
            // A negative start reaches into the day before. For example, -10 on daysAgo 1 is 23:50
            // two days ago.
            event("android", dayStart(daysAgo) + from * min, UsageEvents.Event.SCREEN_INTERACTIVE)
            event("android", dayStart(daysAgo) + (from + length) * min, UsageEvents.Event.SCREEN_NON_INTERACTIVE)
        }
        DataManager.instance.notifyHandler()
        runWorker()
    }

    private fun yesterdayOnHome(activity: MainActivity): HomeFragment = homeOf(activity).also {
        (it.binding.chipView as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun reports() = Realm.getDefaultInstance().use { realm ->
        realm.where(Daily::class.java).findAll().associate { it.date.time to (it.pickupDuration / min to it.pickupTimes) }
    }

    @Test
    fun aPickupAcrossMidnightCountsOnEachDayOnlyItsPart() {
        ProManager.setPro(true)
        val activity = launchHome()
        // The pickup runs from 23:50 two days ago to 00:25 yesterday.
        useDay(1, -10 to 35)
        val reports = reports()
        // Each day gets only its own share of the time: 10 minutes before midnight and 25 after.
        // The pickup is counted once, on the day it started, which is why yesterday shows a count
        // of 0.
        assertEquals(10L to 1, reports[dayStart(2)])
        assertEquals(25L to 0, reports[dayStart(1)])
        val home = yesterdayOnHome(activity)
        val rv = (home.binding.pagerRef as ViewPager2).getChildAt(0) as RecyclerView
        // Position 99998 is yesterday's page, which the chip has just selected.
        val holder = rv.findViewHolderForAdapterPosition(99998) as ProgressItemViewHolder
        assertEquals(DateTimeUtils.formatDuration(25 * min), (holder.binding.timeText as CustomTextView).text.toString())
    }

    /** Opens the menu of timeline row [index] and taps its line [line]: the actions, then the tags. */
    private fun tapMenu(timeline: TimelineActivity, index: Int, line: Int): ItemMenuPopup {
        val rows = timeline.binding.recyclerView as RecyclerView
        val row = rows.findViewHolderForAdapterPosition(index) as TimelineItemViewHolder
        (row.binding.more as View).performClick()
        // The menu's first child is a heading TextView, and its second is the list of lines.
        val menu = shadowOf(app).latestPopupWindow.contentView as ItemMenuPopup
        // The menu is measured and laid out at 1000 px wide so that the list creates its child
        // views; before that, getChildAt(line) has nothing to return.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        menu.layout(0, 0, 1000, menu.measuredHeight)
        (menu.getChildAt(1) as RecyclerView).getChildAt(line).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return menu
    }

    @Test
    fun timelineRowsSayWhatTheyAreAndTheirMenusDeleteAPickupAndTagADetox() {
        val activity = launchHome()
        // Yesterday has four pickups: 1:00 to 1:30, 7:00 to 7:20, 12:00 to 12:30 and 15:00 to
        // 15:10.
        useDay(1, 60 to 30, 420 to 20, 720 to 30, 900 to 10)
        val home = yesterdayOnHome(activity)
        val page = opens(TimelineActivity::class.java) { ((home.binding.holder as EditAppLimitBinding).clickLayout).performClick() }
        val timeline = page.get()
        fun rows() = timeline.adapter.dataList.map { (it as TimelineItem).title.toString() }
        assertEquals(listOf("Last use before sleep", "Sleep", "Woke up", "Detox", "Pickup", "Detox", "Pickup"), rows())

        // The 15:00 pickup is deleted: the row, the detox before it and a pickup of the day are gone.
        val pickupMenu = tapMenu(timeline, 6, 0)
        assertEquals(app.getString(R.string.time_line_operation_modify_pickup), (pickupMenu.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf("Last use before sleep", "Sleep", "Woke up", "Detox", "Pickup"), rows())
        // What remains is 30 + 20 + 30 = 80 minutes across 3 pickups.
        assertEquals(80L to 3, reports()[dayStart(1)])

        // A tag picked on the 7:20 - 12:00 detox makes it a focus of that tag, shown on Home once the worker polls.
        val tag = Realm.getDefaultInstance().use { it.where(Tag::class.java).sort("sort").findAll().first().title }
        val detoxMenu = tapMenu(timeline, 3, 1)
        // The tag emoji is as large as the row's text, in the menu and on Home's card.
        fun emojiSize(v: View) = v.findViewById<TextView>(R.id.tag_icon_view_emoji).textSize
        val line = (detoxMenu.getChildAt(1) as RecyclerView).getChildAt(1)
        assertEquals(line.findViewById<TextView>(R.id.time_line_operation_view_item_view_text).textSize, emojiSize(line))
        val focus = Realm.getDefaultInstance().use { realm -> realm.where(Focus::class.java).findAll().map { it.start.time to it.end.time - it.start.time } }
        // The focus starts at 440 minutes past midnight (7:20) and lasts 280 minutes, up to 12:00.
        assertEquals(listOf(dayStart(1) + 440 * min to 280 * min), focus)
        assertEquals(tag, rows()[3])
        timeline.binding.back.performClick()
        // The timeline page is closed and taken down before the worker runs, so Home is the only
        // screen left to update.
        page.pause().stop().destroy()
        DataManager.instance.notifyHandler()
        runWorker()
        assertEquals(tag, (((home.binding.holder as EditAppLimitBinding).firstTitle) as TextView).text.toString())
        val card = home.requireView()
        assertEquals(card.findViewById<TextView>(R.id.home_time_line_view_first_title).textSize, emojiSize(card.findViewById(R.id.home_time_line_view_first_tag_icon)))
    }

    // The rules the jobs rest on.

    private val hour = TimeUnit.HOURS.toMillis(1)

    /**
     * This is the local midnight of the date that lies daysAgo times 24 hours before now.
     */
    private fun dayStart(daysAgo: Int) = DateTimeUtils.truncateToDay(Date(Date().time - TimeUnit.DAYS.toMillis(daysAgo.toLong()))).time

    private fun Realm.pickup(id: String, start: Long, end: Long) = executeTransaction {
        // insertOrUpdate replaces any session that already has the same id.
        it.insertOrUpdate(FocusSession().apply { this.id = id; this.start = Date(start); this.end = Date(end) })
    }

    @Test
    fun timelineFindsTheSleepBetweenTheNightsLastAndTheMorningsFirstPickup() {
        val day = dayStart(1)
        Realm.getDefaultInstance().use { realm ->
            realm.pickup("night", day + hour, day + 90 * min)
            realm.pickup("morning", day + 7 * hour, day + 7 * hour + 20 * min)
            realm.pickup("noon", day + 12 * hour, day + 12 * hour + 30 * min)
            // Although the date passed in is 10:00, the result also covers the noon pickup.
            val timeline = DataManager.buildTimeline(Date(day + 10 * hour), realm, true)
            assertEquals(
                listOf(Triple(4, 60L, 30L), Triple(1, 90L, 330L), Triple(5, 420L, 20L), Triple(2, 440L, 280L), Triple(3, 720L, 30L)),
                timeline.map { Triple(it.type, (it.date.time - day) / min, it.duration / min) }
            )
            val report = DailyReport.calc(Date(day), timeline, realm)
            assertEquals(330 * min, report.sleepTime)
            assertEquals(280 * min, report.lockLongestDuration)
            // All three pickups of the day are counted.
            assertEquals(3, report.pickupTimes)
        }
    }

    @Test
    fun reportsAreKeyedByDayAndReplacedWhenADayIsWorkedOutAgain() {
        val today = dayStart(0)
        Realm.getDefaultInstance().use { realm ->
            // A use across midnight counts for both days.
            realm.executeTransaction {
                // This app use runs from 23:50 to 00:05, which is 15 minutes.
                it.insertOrUpdate(AppUsage("u", "com.example.chat", Date(today - 10 * min), Date(today + 5 * min), 15 * min))
            }
            realm.pickup("p", today - 10 * min, today + 5 * min)
            // Running the job twice must not double anything: each day keeps exactly one row.
            repeat(2) { DataManager.instance.generateReports(Date(today - hour), Date(today + hour), realm) }
            val daily = realm.where(AppUsageDaily::class.java).findAll().map { it.date.time to it.millis }.sortedBy { it.first }
            // The use is split at midnight, giving 10 minutes yesterday and 5 minutes today.
            assertEquals(listOf((today - TimeUnit.DAYS.toMillis(1)) to 10 * min, today to 5 * min), daily)
            val reports = realm.where(Daily::class.java).findAll().map { it.date.time to it.pickupTimes }.sortedBy { it.first }
            // The pickup counts toward yesterday, where it started, and today still gets a report,
            // with 0 pickups.
            assertEquals(listOf((today - TimeUnit.DAYS.toMillis(1)) to 1, today to 0), reports)
        }
    }

    @Test
    fun firstSyncStartsThirtyDaysBackAndLaterOnesAtTheLastReport() {
        Realm.getDefaultInstance().use { realm ->
            realm.pickup("31", dayStart(31) + 10 * hour, dayStart(31) + 11 * hour)
            realm.pickup("30", dayStart(30) + 10 * hour, dayStart(30) + 11 * hour)
            // The first sync, with the last sync time cleared in @Before, reports day 30 but
            // leaves day 31 without a report.
            DataManager.instance.syncFromLastDaily(realm)
            fun days() = realm.where(Daily::class.java).findAll().map { ((dayStart(0) - it.date.time) / TimeUnit.DAYS.toMillis(1)).toInt() to it.pickupTimes }.toSet()
            assertEquals(setOf(30 to 1), days())
            realm.pickup("30b", dayStart(30) + 12 * hour, dayStart(30) + 13 * hour)
            realm.pickup("31b", dayStart(31) + 12 * hour, dayStart(31) + 13 * hour)
            // The later sync starts from the latest report, so day 30 is worked out again with 2
            // pickups and day 31 still has no report.
            DataManager.instance.syncFromLastDaily(realm)
            assertEquals(setOf(30 to 2), days())
        }
    }
}
