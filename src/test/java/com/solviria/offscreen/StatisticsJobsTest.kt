/*
 * Drives the app's statistics, report, share and calendar screens under Robolectric, starting each
 * test from the launcher and following the intents each click starts. Every test first calls start
 * to store Realm rows and set the pro flag, since the screens read both as they open; it then
 * clicks views found by walking the view tree. After each click, idle is needed so posted work
 * finishes before the next check. Activities are built by hand from the captured intents through
 * follow, so a test reaches a page only through the clicks that open it.
 */
package com.solviria.offscreen

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ProManager
import app.home.HomeFragment
import app.jobs.NotificationHelper
import app.settings.AppSettings
import app.util.DateTimeUtils
import app.dialog.OptionDialogFragment
import app.parcel.AbstractStatisticPresenter
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import limit.UsageLimits
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.statistic.StatisticActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

/** The statistics, report, share and calendar jobs, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class StatisticsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val today = DateTimeUtils.truncateToDay(Date())
    private val hour = 3600000L

    /**
     * Drains the main looper six times with a 40 ms sleep after each round, so results that other
     * threads post back while it sleeps are run by the next round, about 240 ms in all.
     */
    private fun idle() = repeat(6) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }

    /**
     * Flattens the tree depth-first, each ViewGroup before its children, so searches also see
     * containers.
     */
    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /**
     * Takes the first shown TextView whose text matches exactly, then climbs to the nearest
     * ancestor with a click listener, since labels are often not clickable themselves; no match
     * throws NoSuchElementException.
     */
    private fun clickText(a: Activity, text: String) {
        var v: View? = views(a.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text && it.isShown }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick(); idle()
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // The intent may have been started from the activity or from the application context, so
        // both queues are checked; if neither holds one, the next line throws.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // setup() runs the activity through create, start and resume, so its views are laid out
        // before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The main screen (guide already seen), with [pro] set and the given rows stored. */
    private fun start(pro: Boolean, vararg rows: io.realm.RealmModel): Pair<MainActivity, HomeFragment> {
        AppSettings.instance.prefs.edit().putBoolean("hasShowGuide", true).commit()
        ProManager.setPro(pro)
        // Rows are written before the launcher runs, so the first screen already reads them.
        Realm.init(app)
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { r -> rows.forEach { r.insertOrUpdate(it) } } }
        val main = AppStarter.launcher() as MainActivity
        idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    /**
     * daily(1, 3 * hour) gives id "d1", yesterday's date, 3 h of screen time, 20 pickups and 1 h
     * of sleep.
     */
    private fun daily(daysAgo: Int, screenTime: Long, pickups: Int = 20) =
        Daily(id = "d$daysAgo", date = DateTimeUtils.addDay(today, -daysAgo), pickupDuration = screenTime, pickupTimes = pickups, sleepTime = hour)

    /**
     * App i gets i × 600000 ms today, so appDays(2) stores 10 min for app1 and 20 min for app2.
     */
    private fun appDays(count: Int) = (1..count).map { AppUsageDaily("u$it", today, it * 600000L, "com.example.app$it") }.toTypedArray()

    private fun openReport(range: Int): ReportActivity {
        NotificationHelper.showTimeRangeNotification(range, app, "title", "content")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads the PendingIntent of the notification posted under id 3 and takes the intent it
        // wraps, as a tap would send it.
        val intent = shadowOf(shadowOf(manager).getNotification(3).contentIntent).savedIntent
        // The intent's target class is loaded by name and built as an Activity; this handler then
        // starts ReportActivity, which follow picks up.
        val handler = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        idle()
        return follow(handler, ReportActivity::class.java)
    }

    @Test
    fun statisticsTabsShowTheStoredScreenTime() {
        // Only today's row exists, so the week total equals today's 2 h.
        val (main, home) = start(true, daily(0, 2 * hour))
        home.binding.overlayView.performClick(); idle()
        val statistic = follow(main, StatisticActivity::class.java)
        // opens on the week: its total is today's stored screen time
        assertEquals("2h", statistic.msgViewArray[0].text.toString())
        // Switching to the tab at index 2 must still show 2 h, as no other day holds usage.
        statistic.rangeViewArray[2].performClick(); idle()
        assertEquals(2, statistic.getSelectedTab())
        assertEquals("2h", statistic.msgViewArray[0].text.toString())
    }

    @Test
    fun screenTimeStatisticListsTheStoredApps() {
        val (main, home) = start(true, *appDays(2))
        home.binding.lineView.performClick(); idle()
        // The controller is kept so the activity can be paused, stopped and destroyed later.
        val page = Robolectric.buildActivity(ScreenTimeStatisticActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idle()
        val screenTime = page.get()
        val shown = views(screenTime.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertTrue(shown.contains("com.example.app2"))
        assertTrue(shown.contains("20m"))
        // Closing the page ends its worker thread.
        val worker = (screenTime.presenter as AbstractStatisticPresenter).workerHandler.looper.thread
        page.pause().stop().destroy()
        // Waits up to 5 s for the thread to exit before checking it.
        worker.join(5000)
        assertFalse(worker.isAlive)
    }

    @Test
    fun rangeTabsMarkTheChosenOneAndOnlyDayBarsDrawTheDailyLimit() {
        val (main, home) = start(true, *appDays(2))
        home.binding.lineView.performClick(); idle()
        val screenTime = follow(main, ScreenTimeStatisticActivity::class.java)
        val ranges = listOf("Year", "Month", "Week", "Day")
        fun tab(text: String) = views(screenTime.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == text && it.isShown }
        // A tab counts as marked when its text colour is the blue accent.
        fun marked() = ranges.filter { tab(it).currentTextColor == screenTime.getColor(R.color.blue_accent_color) }
        fun limits() = views(screenTime.window.decorView).filterIsInstance<app.chart.StatisticChartView>().filter { it.isShown }.map { it.chartData?.limit }
        assertEquals(listOf("Day"), marked())
        // The day view shows one chart and it carries no limit.
        assertEquals(listOf<Long?>(null), limits())
        clickText(screenTime, "Week")
        assertEquals(listOf("Week"), marked())
        // After choosing Week, the one shown chart carries the screen-time limit from settings.
        assertEquals(listOf<Long?>(AppSettings.instance.screenTimeLimit()), limits())
    }

    /** The statistics page of com.example.app2 ("Chat"), opened from the screen-time statistic's list. */
    private fun openAppStatistic(): AppStatisticActivity {
        // The App row labels com.example.app2 as "Chat", so the list shows that label to click.
        val (main, home) = start(true, App(label = "Chat", packageName = "com.example.app2"), *appDays(2))
        home.binding.lineView.performClick(); idle()
        val screenTime = follow(main, ScreenTimeStatisticActivity::class.java)
        clickText(screenTime, "Chat")
        return follow(screenTime, AppStatisticActivity::class.java)
    }

    private fun shown(a: Activity) = views(a.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun limitSetOnAnAppsStatisticPageShowsOnItsRow() {
        val page = openAppStatistic()
        clickText(page, page.getString(R.string.app_statistic_choose))
        (page.supportFragmentManager.findFragmentByTag("appLimit") as OptionDialogFragment).pick(2)
        idle()
        assertTrue(shown(page).contains(DateTimeUtils.formatDuration(UsageLimits.APP_LIMITS[1])))
    }

    @Test
    fun appShareIsTitledWithItsPeriodAndTheApp() {
        val page = openAppStatistic()
        for (range in listOf("Week", "Month", "Year")) {
            clickText(page, range)
            val period = page.binding.titleText.text.toString()
            // Only the share icon actually visible on screen is clicked, since other chart items
            // with the same id may exist off screen.
            views(page.window.decorView).single { it.id == R.id.app_statistic_item_view_chart_share_icon && it.getGlobalVisibleRect(Rect()) }.performClick(); idle()
            val share = follow(page, ShareActivity::class.java)
            // The period text is the assertion message, so a failure names the range that broke.
            assertTrue(period, shown(share).contains(page.getString(R.string.app_statistic_for_share_view_title, "$period Chat")))
        }
    }

    @Test
    fun allAppsListHasItsTitleAndBack() {
        val (main, home) = start(true, *appDays(12))
        home.binding.lineView.performClick(); idle()
        val screenTime = follow(main, ScreenTimeStatisticActivity::class.java)
        clickText(screenTime, app.getString(R.string.statistic_view_all))
        val list = follow(screenTime, AppStatisticListActivity::class.java)
        assertEquals(app.getString(R.string.screen_time_statistic_pie_title), list.findViewById<TextView>(R.id.title_bar_view_title).text.toString())
        list.findViewById<View>(R.id.title_bar_view_left_btn).performClick()
        assertTrue(list.isFinishing)
        ProManager.setPro(false)
    }

    @Test
    fun reportNotificationOpensTheReportThatStepsBackAndShares() {
        // Today holds 2 h and yesterday 3 h, so stepping back should show 3 h.
        start(true, daily(0, 2 * hour), daily(1, 3 * hour))
        val report = openReport(0)
        // The page opened from the notification is today's, and one step back lowers the pager
        // index by one.
        val todayPage = report.binding.pager.currentItem
        report.binding.preLayout.performClick(); idle()
        assertEquals(todayPage - 1, report.binding.pager.currentItem)
        assertTrue(views(report.getCurrentPageView()).any { (it as? TextView)?.text?.toString() == "3h" })
        report.binding.shareView.performClick(); idle()
        // Sharing the report opens a system chooser, not a named activity.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(report).nextStartedActivity.action)
    }

    @Test
    fun noComparisonIsMadeWithAPeriodWithoutUse() {
        val same = app.getString(R.string.app_statistic_compare_same)
        // Only today's app usage is stored, so no earlier period has use to compare with.
        assertFalse(shown(openAppStatistic()).contains(same))
        val report = openReport(1).getCurrentPageView()
        assertFalse(views(report).filterIsInstance<TextView>().any { it.isShown && it.text.toString() == same })
    }

    @Test
    fun reportHidesTheProRowsWithoutPro() {
        start(false, daily(0, 2 * hour))
        // Without pro, the 2 h screen time still shows while the 1 h sleep row does not.
        val page = openReport(0).getCurrentPageView()
        val shown = views(page).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertTrue(shown.contains("2h"))
        // the sleep row (1h stored) is a pro row
        assertTrue(!shown.contains("1h"))
    }

    @Test
    fun shareIsProOnly() {
        val (main, home) = start(false, *appDays(2))
        home.binding.lineView.performClick(); idle()
        val screenTime = follow(main, ScreenTimeStatisticActivity::class.java)
        // Without pro, the share button leads to ProActivity; after setPro(true), the same button
        // leads to ShareActivity.
        screenTime.findViewById<View>(R.id.screen_time_title_bar_share).performClick(); idle()
        follow(screenTime, ProActivity::class.java)
        ProManager.setPro(true)
        screenTime.findViewById<View>(R.id.screen_time_title_bar_share).performClick(); idle()
        follow(screenTime, ShareActivity::class.java)
    }

    @Test
    fun calendarDayShowsOnHome() {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // On the first of the month, back stays 0, so the tapped day stays in the shown month; on
        // the 15th, a row is stored for the 14th and "14" is tapped.
        val back = if (day > 1) 1 else 0
        val (main, home) = start(true, daily(back, hour))
        home.binding.ringView.performClick(); idle()
        val calendar = follow(main, CalendarActivity::class.java)
        clickText(calendar, (day - back).toString())
        // Choosing a day closes the calendar.
        assertTrue(calendar.isFinishing)
        // The expected home pager item falls by one for each day stepped back.
        assertEquals(99999 - back, (home.binding.pagerRef as ViewPager2).currentItem)
    }

    @Test
    fun weekStartsOnTheChosenDay() {
        // The preference is written before start, so the calendar reads it when it opens.
        AppSettings.instance.prefs.edit().putBoolean("isSundayFirst", true).commit()
        val (main, home) = start(true)
        home.binding.ringView.performClick(); idle()
        val calendar = follow(main, CalendarActivity::class.java)
        val names = views(calendar.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(names.indexOf("Sunday") < names.indexOf("Monday"))
    }
}
