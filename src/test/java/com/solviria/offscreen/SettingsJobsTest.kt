/*
 * Robolectric tests drive the settings screens and the background service from start to finish.
 * Most tests launch MainActivity through its launcher intent, open the Settings tab, tap rows,
 * build the activity each tap started, and check what ends up in shared preferences, in Realm or
 * in the shadowed system services. Limit, night-owl and reminder checks seed Realm rows and usage
 * events, build OffScreenService and call generateReports. They then read the covers posted on the
 * default EventBus, which SettingsCoverEvents collects, or the windows and notifications the
 * shadows recorded. Work done off the main thread is awaited with a latch on BackgroundDispatcher
 * or by polling the main looper; built services are destroyed after each test, and sticky events
 * are cleared before it.
 */
package com.solviria.offscreen

import android.app.Activity
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import settings.SettingFragment
import app.adapter.ProManager
import app.cover.FocusCoverNotifyView
import app.cover.FocusNotifyPageEvent
import app.datamanager.DataManager
import app.datamanager.FocusConfig
import app.model.FocusSession
import app.nightowl.NightOwlStats
import com.solviria.offscreen.data.db.module.AppUsage
import app.dialog.OptionDialogFragment
import app.lifecycle.BackgroundDispatcher
import app.settings.AppSettings
import app.core.BackupPaths
import backup.BackupUtils
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.EditScreenTimeLimitActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PauseManager
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.setting.view.BaseSettingItemView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.view.titlebar.TitleBarView
import com.solviria.offscreen.web.WebViewActivity
import com.solviria.offscreen.widget.ScreenTimeMediumWidget
import com.solviria.offscreen.widget.ScreenTimeSmallWidget
import io.realm.Realm
import limit.UsageLimits
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTimePickerDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import tech.solviria.offscreen_android.purchase.PurchaseBottomFragment
import java.io.File
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The covers the limit checks ask for. */
class SettingsCoverEvents {
    /**
     * Holds the type of every FocusNotifyPageEvent in the order it arrived, duplicates included,
     * so tests can check both which covers were asked for and how many.
     */
    val types = mutableListOf<Int>()

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Callers register and
     * unregister this collector themselves.
     */
    @Subscribe
    fun onCover(event: FocusNotifyPageEvent) {
        types += event.type
    }
}

@RunWith(org.robolectric.RobolectricTestRunner::class)
class SettingsJobsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppSettings.instance.prefs
    /**
     * Every service built by service() is kept here so that stopServices can call onDestroy on
     * each one after the test.
     */
    private val services = mutableListOf<OffScreenService>()

    /**
     * Sticky events live on the process-wide default bus, so they are cleared before each test and
     * every test starts with none.
     */
    @Before
    fun clearStickyEvents() = EventBus.getDefault().removeAllStickyEvents()

    @After
    fun stopServices() = services.forEach { it.onDestroy() }

    /**
     * Runs the tasks on the main looper that are due now; tasks scheduled for later stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app as the launcher starts it. */
    private fun start(guideShown: Boolean = true): ActivityController<MainActivity> {
        // commit is synchronous, so the guide flag is already stored when MainActivity is built
        // below.
        prefs.edit().putBoolean("hasShowGuide", guideShown).commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The launcher activity is resolved from the manifest rather than named directly; the !!
        // fails the test if no activity handles MAIN/LAUNCHER for this package.
        intent.component = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        // setup() takes the activity through create, start, post-create, resume and visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    /** The Settings tab, the third bottom tab. */
    private fun openSettings(main: MainActivity = start().get()): SettingFragment {
        main.binding.bottomTab.getChildAt(2).performClick()
        idle()
        // single() fails if the tab shows no SettingFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
    }

    /** The page [from] started last, built and shown. */
    private fun follow(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so each started page can
        // be followed only once; null here makes the test throw.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Idles after setup so that work the new page posted while starting has run before the
        // caller reads it.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun clickRow(host: SettingFragment, id: Int): Activity {
        // Fails in follow if the row starts no activity.
        host.requireView().findViewById<View>(id).performClick()
        idle()
        return follow(host.requireActivity())
    }

    /** Picks line [index] of the list dialog shown last. */
    private fun pickListItem(index: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view, so the adapter builds one for the index; position and
        // id both equal the index.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        idle()
    }

    /**
     * executeTransaction commits the block, or cancels it if the block throws; use closes the
     * Realm instance afterwards.
     */
    private fun realmWrite(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    private fun seedToday(screenTime: Long, pickups: Int = 0) = realmWrite {
        // The fixed primary key "today" means a second call in the same test would break Realm's
        // unique primary-key rule, so tests seed today at most once.
        it.createObject(Daily::class.java, "today").apply {
            // The date is truncated to the day so that lookups by day, as in
            // excludeFocusTimeWorksTodaysFiguresOutAgain, find this row.
            date = app.util.DateTimeUtils.truncateToDay(Date())
            pickupDuration = screenTime
            pickupTimes = pickups
        }
    }

    /**
     * Only create() runs, not onStartCommand. The instance is recorded for cleanup, and the looper
     * is idled for anything posted during creation.
     */
    private fun service(): OffScreenService = Robolectric.buildService(OffScreenService::class.java).create().get().also {
        services += it
        idle()
    }

    private fun writeReports() {
        // Passes the current time as both dates, so the reports cover now.
        Realm.getDefaultInstance().use { DataManager.instance.generateReports(Date(), Date(), it) }
        idle()
    }

    private fun drainBackground() {
        val done = CountDownLatch(1)
        // Waits up to ten seconds for a marker task posted to BackgroundDispatcher to run. The
        // result of await is ignored, so a timeout does not fail here; the later assertions would
        // fail instead.
        BackgroundDispatcher.execute({ done.countDown() }, false)
        done.await(10, TimeUnit.SECONDS)
        idle()
    }

    /**
     * A depth-first search for the first TextView, buttons included, whose text matches exactly;
     * it returns null when nothing matches.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    private fun rowText(host: SettingFragment, id: Int): String =
        host.requireView().findViewById<View>(id).findViewById<TextView>(R.id.setting_item_view_text).text.toString()

    // Challenges and limits

    @Test
    fun challengePagesStoreTheirLimits() {
        val host = openSettings()
        val screenTime = clickRow(host, R.id.setting_screen_time_challenge) as ScreenTimeChallengeActivity
        screenTime.binding.screenTimeChallengeLimit.performClick()
        idle()
        val editor = follow(screenTime) as EditScreenTimeLimitActivity
        // The third option should store SCREEN_TIME_LIMITS[2] and close the editor.
        editor.items[2].performClick()
        idle()
        assertEquals(UsageLimits.SCREEN_TIME_LIMITS[2], AppSettings.instance.screenTimeLimit())
        assertTrue(editor.isFinishing)
        screenTime.binding.screenTimeChallengeTime15m.performClick()
        // The 15-minute option is stored as milliseconds: 15 × 60 000 = 900 000.
        assertEquals(TimeUnit.MINUTES.toMillis(15), prefs.getLong("screenTimeNotifyGap", 0))

        val pickups = clickRow(host, R.id.setting_pickup_times_challenge) as PickupTimesChallengeActivity
        pickups.limitView.performClick()
        idle()
        // The third line of the pickup list should store a limit of 80.
        pickListItem(2)
        assertEquals(80, AppSettings.instance.getPickupsLimit())

        val continuous = clickRow(host, R.id.setting_continuous_use_challenge) as ContinuousUseChallengeActivity
        continuous.binding.limit.performClick()
        idle()
        pickListItem(1)
        // The continuous-use limit is stored in seconds, not milliseconds: 30 minutes gives 1800.
        assertEquals(TimeUnit.MINUTES.toSeconds(30), prefs.getLong("continuousUseLimit", 0))

        val nightOwl = clickRow(host, R.id.setting_night_owl_reminder) as NightOwlReminderActivity
        nightOwl.binding.reminderTime.performClick()
        idle()
        val picker = ShadowTimePickerDialog.getLatestDialog() as TimePickerDialog
        // 23:30 is stored as milliseconds since midnight: (23 × 60 + 30) min = 1410 min = 84 600
        // 000 ms.
        picker.updateTime(23, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(TimeUnit.MINUTES.toMillis(23 * 60 + 30), prefs.getLong("nightOwlReminderTime", 0))
    }

    @Test
    fun appLimitIsAddedPausedAndDeleted() {
        realmWrite { it.insertOrUpdate(App(label = "Chat", packageName = "com.example.chat")) }
        val host = openSettings()
        val list = clickRow(host, R.id.setting_app_limit) as AppOperationActivity
        // The right title-bar button must show an icon before it is tapped to add a limit.
        assertNotNull((list.binding.titleBar as TitleBarView).rightBtn1.drawable)
        (list.binding.titleBar as TitleBarView).rightBtn1.performClick()
        idle()
        val editor = follow(list) as EditAppLimitActivity
        editor.binding.app.performClick()
        idle()
        pickListItem(0)
        editor.binding.limit.performClick()
        idle()
        (editor.supportFragmentManager.findFragmentByTag("appLimit") as OptionDialogFragment).pick(2)
        idle()
        (editor.binding.titleBar as TitleBarView).rightBtn1.performClick()
        idle()
        // Queries Realm again on every call, so each assertion sees the state stored at that
        // point.
        fun stored(): App = Realm.getDefaultInstance().use { App(it.where(App::class.java).equalTo("packageName", "com.example.chat").findFirst()!!) }
        assertEquals(UsageLimits.APP_LIMITS[2], stored().limit)
        assertTrue(editor.isFinishing)
        // Once saved, the list behind the editor holds exactly one app.
        assertEquals(1, (list.binding.recyclerView as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)

        val again = Robolectric.buildActivity(
            EditAppLimitActivity::class.java,
            Intent(context, EditAppLimitActivity::class.java).putExtra("pkgName", "com.example.chat")
        ).setup().get()
        again.binding.resumeOrPause.performClick()
        // The first tap pauses the limit by setting limitNotify to a future time; the second tap
        // resumes it by resetting the value to 0.
        assertTrue(stored().limitNotify > System.currentTimeMillis())
        again.binding.resumeOrPause.performClick()
        assertEquals(0L, stored().limitNotify)
        again.binding.delete.performClick()
        idle()
        // Deleting stores -1 as the limit, but the App row stays: findFirst!! still finds it.
        assertEquals(-1L, stored().limit)
    }

    @Test
    fun aNotRecordedAppLeavesItsListOnlyOnceTheRemovalIsConfirmed() {
        realmWrite { it.insertOrUpdate(App(label = "Chat", packageName = "com.example.chat", notRecord = true)) }
        val list = clickRow(openSettings(), R.id.setting_not_record) as AppOperationActivity
        // items is the presenter's list, read after each dialog; its size shows whether the row
        // was dropped.
        val items = list.getAppOperationPresenter().items
        val count = items.size
        fun remove(button: Int) {
            val rows = list.binding.recyclerView as androidx.recyclerview.widget.RecyclerView
            // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
            // and the !! then fails the test.
            val row = rows.findViewHolderForAdapterPosition(items.indexOfFirst { it.packageName == "com.example.chat" })!!.itemView
            findText(row, context.getString(R.string.app_operation_item_remove))!!.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
        }
        // Cancelling must leave the list as it was; only confirming removes the row and clears
        // notRecord in Realm.
        remove(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(count, items.size)
        remove(DialogInterface.BUTTON_POSITIVE)
        assertEquals(count - 1, items.size)
        assertFalse(Realm.getDefaultInstance().use { it.where(App::class.java).equalTo("packageName", "com.example.chat").findFirst()!!.notRecord })
    }

    @Test
    fun reachedScreenTimeLimitShowsTheCover() {
        start()
        // Grants the overlay permission before the service is built.
        ShadowSettings.setCanDrawOverlays(true)
        prefs.edit().putLong("screenTimeLimit", TimeUnit.HOURS.toMillis(1)).commit()
        // 90 minutes of screen time are seeded against the 60-minute limit, so the limit is passed
        // by 30 minutes.
        seedToday(TimeUnit.MINUTES.toMillis(90))
        val service = service()
        writeReports()
        // The shadow records every view added through the service's window manager, so the cover
        // window can be found there.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        assertTrue(windows.views.any { it is FocusCoverNotifyView })
    }

    /**
     * One minute in milliseconds (60 000); the pickup times below are given in multiples of it.
     */
    private val min = TimeUnit.MINUTES.toMillis(1)

    private fun pickup(id: String, start: Long, end: Long) = realmWrite {
        it.insertOrUpdate(FocusSession().apply { this.id = id; this.start = Date(start); this.end = Date(end) })
    }

    /** Runs the main looper till [done]: tonight's pickups are counted on the io thread (AppUtils.runOnIoThread). */
    private fun idleUntil(done: () -> Boolean) {
        // Polls every 10 ms for up to ten seconds. A timeout returns quietly and leaves the
        // failure to the caller's assertion.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!done() && System.nanoTime() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    private fun coverViews(service: OffScreenService) =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views.filterIsInstance<FocusCoverNotifyView>()

    @Test
    fun anAlwaysAllowedAppPastItsLimitIsNotCoveredAnotherIs() {
        start()
        val covers = SettingsCoverEvents().also { EventBus.getDefault().register(it) }
        val dayStart = app.util.DateTimeUtils.truncateToDay(Date()).time
        realmWrite {
            // Both apps have a 30-minute limit and 45 minutes of use today; they differ only in
            // alwaysAllowed.
            it.insertOrUpdate(App(label = "Maps", packageName = "com.example.maps", limit = 30 * min, alwaysAllowed = true))
            it.insertOrUpdate(App(label = "Chat", packageName = "com.example.chat", limit = 30 * min))
            for (pkg in listOf("com.example.maps", "com.example.chat")) it.insertOrUpdate(AppUsage(pkg, pkg, Date(dayStart), Date(dayStart + 45 * min), 45 * min))
        }
        service()
        val usage = shadowOf(context.getSystemService(UsageStatsManager::class.java))
        val now = System.currentTimeMillis()
        // Maps is brought to the foreground first, and it must not bring a cover.
        usage.addEvent("com.example.maps", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        writeReports()
        assertEquals(emptyList<Int>(), covers.types)
        // Chat is now the most recent foreground app, so the second run should ask for exactly one
        // cover, of type 9.
        usage.addEvent("com.example.chat", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        writeReports()
        assertEquals(listOf(9), covers.types)
        EventBus.getDefault().unregister(covers)
    }

    @Test
    fun aPickupPastBedtimeBringsTheNightOwlCoverWithTonightsCount() {
        start()
        ShadowSettings.setCanDrawOverlays(true)
        // Bedtime at 00:00: whatever the hour, the reminder time has passed.
        prefs.edit().putLong("nightOwlReminderTime", 0).putInt("nightOwlReminderNotifyType", 1).commit()
        val service = service()
        val now = Date().time
        // One pickup from three minutes ago to two minutes ago; tonight's count should be 1.
        pickup("a", now - 3 * min, now - 2 * min)
        writeReports()
        idleUntil { coverViews(service).isNotEmpty() }
        val cover = coverViews(service).single()
        // The cover must have type 12, and its message must give the count of 1 together with the
        // aggressive reminder text.
        assertEquals(12, cover.controller.type)
        val msg = cover.findViewById<TextView>(R.id.focus_cover_notify_msg).text.toString()
        assertTrue(msg, msg.contains("1 times") && msg.contains(context.getString(R.string.night_owl_reminder_notify_aggresively_content)))

        // No new pickup, no new reminder; the next pickup brings one.
        val covers = SettingsCoverEvents().also { EventBus.getDefault().register(it) }
        common.AppUtils.sUpdateCount = -1
        writeReports()
        // Waits for the count to settle at 1, which shows this run, with no new pickup, counted
        // nothing more.
        idleUntil { NightOwlStats.count == 1 }
        assertEquals(emptyList<Int>(), covers.types)
        // A second pickup ending now should bring exactly one more type-12 cover and raise the
        // count to 2.
        pickup("b", now - min, now)
        writeReports()
        idleUntil { covers.types.isNotEmpty() }
        assertEquals(listOf(12), covers.types)
        assertEquals(2, NightOwlStats.count)
        EventBus.getDefault().unregister(covers)
    }

    @Test
    fun aNightOwlGapHoldsBackTheNextReminder() {
        start()
        // With reminders on every pickup turned off, the pickup right after the first must not add
        // a second cover.
        prefs.edit().putLong("nightOwlReminderTime", 0).putBoolean("nightOwlReminderEveryPickup", false).commit()
        val covers = SettingsCoverEvents().also { EventBus.getDefault().register(it) }
        service()
        val now = Date().time
        pickup("a", now - 3 * min, now - 2 * min)
        writeReports()
        idleUntil { covers.types.isNotEmpty() }
        pickup("b", now - min, now)
        writeReports()
        assertEquals(listOf(12), covers.types)
        EventBus.getDefault().unregister(covers)
    }

    @Test
    fun pickupsAndContinuousUsePastTheirLimitsRemindOnce() {
        start()
        ProManager.setPro(true)
        // A daily maximum of 0 means one pickup is already over the limit. The 31-minute pickup
        // below is meant to exceed the continuous-use limit.
        prefs.edit().putInt("maxPickupTimesSingleDay", 0).putBoolean("openContinuousUseNotify", true).commit()
        // A pickup of today's: just after midnight it starts at midnight and ends a little ahead.
        val start = maxOf(Date().time - 31 * min, app.util.DateTimeUtils.truncateToDay(Date()).time)
        // For example, at 00:10 start is midnight, so the pickup runs from 00:00 to 00:31, ending
        // ahead of now but still within today.
        pickup("long", start, start + 31 * min)
        service()
        writeReports()
        val manager = context.getSystemService(NotificationManager::class.java)
        fun reminders() = listOf(OffScreenService.PICKUPS_REMINDER_ID, OffScreenService.CONTINUOUS_USE_REMINDER_ID)
            .mapNotNull { shadowOf(manager).getNotification(it)?.channelId }
        // Both the pickups reminder and the continuous-use reminder must be posted on the
        // "reminder" channel.
        assertEquals(listOf("reminder", "reminder"), reminders())
        manager.cancelAll()
        // After cancelling, a second report run must not post either reminder again: each is sent
        // once.
        writeReports()
        assertEquals(emptyList<String>(), reminders())
        ProManager.setPro(false)
    }

    @Test
    fun excludeFocusTimeWorksTodaysFiguresOutAgain() {
        val host = openSettings()
        val dayStart = app.util.DateTimeUtils.truncateToDay(Date()).time
        pickup("p", dayStart + 1000, dayStart + 1000 + 30 * min)
        // The focus spans the middle ten minutes of the 30-minute pickup.
        realmWrite { it.insertOrUpdate(com.solviria.offscreen.data.db.module.Focus(id = "f", start = Date(dayStart + 1000 + 10 * min), end = Date(dayStart + 1000 + 20 * min))) }
        // Seeds a figure of 1 ms, so any recomputed value stands out from the seeded one.
        seedToday(screenTime = 1)
        val page = clickRow(host, R.id.setting_screen_time_challenge) as ScreenTimeChallengeActivity
        fun flip(): Long {
            (page.binding.screenTimeChallengeExcludeFocusTime.itemBinding.control as Switch).performClick()
            // The recomputation runs on DataManager's handler thread, so that looper is idled
            // first and then the main looper.
            shadowOf(DataManager.instance.handlerThread!!.looper).idle()
            idle()
            return Realm.getDefaultInstance().use { it.where(Daily::class.java).equalTo("date", app.util.DateTimeUtils.truncateToDay(Date())).findFirst()!!.pickupDuration }
        }
        // The first flip turns exclusion off (stored false) and gives the full 30 min; the second
        // turns it on and gives 30 − 10 = 20 min.
        assertEquals(30 * min, flip())
        assertFalse(FocusConfig.preferences.getBoolean("excludeFocusTime", true))
        assertEquals(20 * min, flip())
        assertTrue(FocusConfig.preferences.getBoolean("excludeFocusTime", false))
    }

    // Backup and restore

    @Test
    fun backupIsListedAndRestored() {
        val controller = start()
        val host = openSettings(controller.get())
        // A Daily row that exists before the backup is taken; after the restore it must be the
        // only one left.
        realmWrite { it.createObject(Daily::class.java, "kept").date = Date(0) }
        val autoBackup = host.requireView().findViewById<SwitchSettingItemView>(R.id.setting_auto_backup)
        (autoBackup.itemBinding.control as Switch).performClick()
        idle()
        assertTrue(prefs.getBoolean("autoBackup", false))
        val saveLog = host.requireView().findViewById<SwitchSettingItemView>(R.id.setting_save_log)
        (saveLog.itemBinding.control as Switch).performClick()
        // The save-log switch stores its flag in the background, so that work is waited for before
        // the flag is checked.
        drainBackground()
        assertTrue(prefs.getBoolean("saveLogToLocal", false))
        // Report generation with auto backup on should write exactly one backup file, which the
        // background drain waits for.
        writeReports()
        drainBackground()
        val backup = BackupUtils.listBackups().single()
        // The name must be back_up_, then the date and time joined by dashes and an underscore,
        // then the .osdb extension.
        assertTrue(backup.name, backup.name.matches(Regex("back_up_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.osdb")))

        // A row added after the backup, which the restore must remove.
        realmWrite { it.createObject(Daily::class.java, "later").date = Date(1) }
        host.requireView().findViewById<View>(R.id.setting_restore_backup).performClick()
        idle()
        pickListItem(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The restore starts an intent from the application context; isCloseMainPageAction must
        // recognise it. That intent is then handed to the running main activity.
        val restart = shadowOf(context).nextStartedActivity
        assertTrue(common.AppUtils.isCloseMainPageAction(restart))
        controller.newIntent(restart)
        idle()
        val ids = Realm.getDefaultInstance().use { realm -> realm.where(Daily::class.java).findAll().map { it.id } }
        assertEquals(listOf("kept"), ids)

    }

    @Test
    fun rebuiltSettingsKeepBothSwitchesAsStored() {
        // Both switch states are stored before launch so the rebuilt fragment has to read them
        // back from preferences.
        prefs.edit().putBoolean("autoBackup", true).putBoolean("saveLogToLocal", false).commit()
        val controller = start()
        openSettings(controller.get())
        // recreate destroys the activity and its fragments and builds them again, so the
        // SettingFragment is looked up afresh below.
        controller.recreate()
        drainBackground()
        val host = controller.get().supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        fun checked(id: Int) = (host.requireView().findViewById<SwitchSettingItemView>(id).itemBinding.control as Switch).isChecked
        assertTrue(checked(R.id.setting_auto_backup) && prefs.getBoolean("autoBackup", false))
        assertFalse(checked(R.id.setting_save_log))
        // Rebuilding the page must not show any dialog.
        assertNull(ShadowDialog.getLatestDialog())
        prefs.edit().remove("autoBackup").commit()
    }

    // Widgets

    @Test
    fun widgetsShowToday() {
        start()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // createWidget creates the provider and inflates the given layout, so values written to
        // the widgets can be read from their views.
        val small = widgets.createWidget(ScreenTimeSmallWidget::class.java, R.layout.screen_time_small_widget)
        val medium = widgets.createWidget(ScreenTimeMediumWidget::class.java, R.layout.screen_time_medium_widget)
        // 90 minutes should be shown as "1 h 30 min", and the 12 pickups as "12 times".
        seedToday(TimeUnit.MINUTES.toMillis(90), pickups = 12)
        service()
        // Read before the looper runs: under Robolectric WidgetHelper's broadcast reaches both providers.
        Realm.getDefaultInstance().use { DataManager.instance.generateReports(Date(), Date(), it) }
        val smallView = widgets.getViewFor(small)
        assertEquals("1 h 30 min", smallView.findViewById<TextView>(R.id.small_widget_value).text.toString())
        // At its smallest width (110dp), as high as its content, the value and the refresh button lie apart.
        smallView.measure(View.MeasureSpec.makeMeasureSpec((110 * context.resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY), 0)
        smallView.layout(0, 0, smallView.measuredWidth, smallView.measuredHeight)
        // Maps each child's bounds into smallView's coordinates so that the two rectangles can be
        // compared.
        fun box(id: Int) = smallView.findViewById<View>(id).let { Rect(0, 0, it.width, it.height).apply { (smallView as ViewGroup).offsetDescendantRectToMyCoords(it, this) } }
        assertFalse(Rect.intersects(box(R.id.small_widget_value), box(R.id.refresh_button)))
        assertEquals("12 times", widgets.getViewFor(medium).findViewById<TextView>(R.id.medium_widget_value_2).text.toString())
    }

    // Pro page and guide

    @Test
    fun proPurchaseEndsUnpaidAndRestoreFindsNothing() {
        val host = openSettings()
        val pro = clickRow(host, R.id.setting_pro) as ProActivity
        val purchase = pro.supportFragmentManager.fragments.filterIsInstance<PurchaseBottomFragment>().single().requireView()
        findText(purchase, pro.getString(R.string.pro_purchase_buy))!!.performClick()
        idle()
        findText(purchase, pro.getString(R.string.pro_purchase_restore))!!.performClick()
        idle()
        // With no test answers set, neither buy nor restore makes the user pro, and the title
        // keeps the not-pro text.
        assertFalse(ProManager.isPro())
        assertEquals(pro.getString(R.string.setting_not_pro_title), pro.binding.title.text.toString())
        // The tap reached the purchase of the offered package: a store that sells it (this test's own answer) makes it pro.
        val entitlement = EntitlementInfo("pro", true, "tech.solviria.offscreen.pro")
        // The store's answer is an active "pro" entitlement. The finally block clears the answers
        // and resets pro, so the switch check below runs as a non-pro user.
        Purchases.setAnswersForTests(Purchases.Answers(CustomerInfo(EntitlementInfos(mapOf("pro" to entitlement))), purchaseError = null))
        try {
            findText(purchase, pro.getString(R.string.pro_purchase_buy))!!.performClick()
            idle()
            assertTrue(ProManager.isPro())
        } finally {
            Purchases.setAnswersForTests(null)
            ProManager.setPro(false)
        }

        // A pro-marked switch opens the pro page and stays off.
        val continuous = clickRow(host, R.id.setting_continuous_use_challenge) as ContinuousUseChallengeActivity
        val notify = continuous.binding.switchNotify as SwitchSettingItemView
        (notify.itemBinding.control as Switch).performClick()
        idle()
        // Tapping the pro-marked switch must start ProActivity and leave both the switch and the
        // stored flag off.
        assertEquals(ProActivity::class.java.name, shadowOf(continuous).nextStartedActivity.component!!.className)
        assertFalse((notify.itemBinding.control as Switch).isChecked)
        assertFalse(prefs.getBoolean("openContinuousUseNotify", false))
    }

    @Test
    fun guideOnFirstRunShowsItsPagesAndIsMarkedShown() {
        val main = start(guideShown = false).get()
        val guide = follow(main) as GuideActivity
        // start(false) led to the guide; opening it must store the shown flag.
        assertTrue(prefs.getBoolean("hasShowGuide", false))
        // Five pages: the first tap on the bottom tips jumps to the last page (index 4) and
        // changes its label, and the second tap closes the guide.
        assertEquals(5, guide.binding.guideViewPager.adapter!!.count)
        guide.binding.guideBottomTips.performClick()
        idle()
        assertEquals(4, guide.binding.guideViewPager.currentItem)
        assertEquals(guide.getString(R.string.guide_start_app), guide.binding.guideBottomTips.text.toString())
        guide.binding.guideBottomTips.performClick()
        idle()
        assertTrue(guide.isFinishing)
    }

    // The other rows

    @Test
    fun generalRowsStoreOrOpenWhatTheySay() {
        val host = openSettings()
        val activity = host.requireActivity()
        host.requireView().findViewById<View>(R.id.setting_week_starts).performClick()
        idle()
        (host.childFragmentManager.findFragmentByTag("weekStarts") as OptionDialogFragment).pick(1)
        idle()
        assertTrue(AppSettings.instance.isSundayFirst)
        assertEquals(activity.getString(R.string.calendar_week_day_7), rowText(host, R.id.setting_week_starts))

        host.requireView().findViewById<View>(R.id.setting_time_format).performClick()
        idle()
        (host.childFragmentManager.findFragmentByTag("24HFormat") as OptionDialogFragment).pick(0)
        idle()
        assertTrue(prefs.getBoolean("24HFormat", false))
        assertEquals(activity.getString(R.string.setting_time_format_24h), rowText(host, R.id.setting_time_format))

        // Privacy opens a web page, rating opens an ACTION_VIEW intent, sharing goes through a
        // chooser, and feedback copies the official email to the clipboard.
        assertTrue(clickRow(host, R.id.setting_privacy) is WebViewActivity)
        host.requireView().findViewById<View>(R.id.setting_rate_play_store).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        host.requireView().findViewById<View>(R.id.setting_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        host.requireView().findViewById<View>(R.id.setting_feedback).performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(activity.getString(R.string.official_email), clip.getItemAt(0).text.toString())
    }

    @Test
    fun weekStartDialogMarksTheStoredDay() {
        prefs.edit().putBoolean("isSundayFirst", true).commit()
        val host = openSettings()
        host.requireView().findViewById<View>(R.id.setting_week_starts).performClick()
        idle()
        val dialog = (host.childFragmentManager.findFragmentByTag("weekStarts") as OptionDialogFragment).dialog!!
        // Collects the visibility of each option check mark, depth-first in view order. With
        // Sunday stored, the first mark is INVISIBLE and the second is VISIBLE.
        fun marks(v: View): List<Int> = if (v is ViewGroup) (0 until v.childCount).flatMap { marks(v.getChildAt(it)) }
            else listOfNotNull(v.visibility.takeIf { v.id == R.id.option_dialog_item_check })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), marks(dialog.window!!.decorView))
        prefs.edit().remove("isSundayFirst").commit()
    }

    @Test
    fun nightOwlPageNamesItsRows() {
        val page = clickRow(openSettings(), R.id.setting_night_owl_reminder) as NightOwlReminderActivity
        assertEquals(page.getString(R.string.setting_row_night_owl_reminder), page.findViewById<TextView>(R.id.title_bar_view_title).text.toString())
        val b = page.binding
        val rows = listOf(b.switchNotify, b.reminderTime, b.everyPickup, b.timeGap10m, b.timeGap30m, b.timeGap1h, b.notifyType)
        // The cast fails if a row is not a BaseSettingItemView; each row must have a non-empty
        // title.
        assertTrue(rows.none { (it as BaseSettingItemView).binding.title.text.isNullOrEmpty() })
        assertFalse((page.findViewById<TextView>(R.id.night_owl_reminder_challenge_tips)).text.isNullOrEmpty())
    }

    @Test
    fun nightOwlGapRowsStoreAndShowTheirOwnGap() {
        ProManager.setPro(true)
        try {
            val host = openSettings()
            val page = clickRow(host, R.id.setting_night_owl_reminder) as NightOwlReminderActivity
            page.binding.timeGap30m.performClick()
            // The 30-minute gap is stored as 30 × 60 000 = 1 800 000 ms.
            assertEquals(30 * 60_000L, prefs.getLong("nightOwlReminderTimeGap", 0))
            // A newly opened page must mark only the stored gap as selected, which shows the
            // selection comes from preferences and not from the earlier tap.
            val b = (clickRow(host, R.id.setting_night_owl_reminder) as NightOwlReminderActivity).binding
            assertEquals(listOf(false, true, false), listOf(b.timeGap10m, b.timeGap30m, b.timeGap1h).map { it.isSelected })
        } finally {
            // Resets pro and removes the gap so nothing carries over to other tests.
            ProManager.setPro(false)
            prefs.edit().remove("nightOwlReminderTimeGap").commit()
        }
    }

    // The rules these rest on

    @Test
    fun pauseLastsTillTheEndOfTodayAndResumes() {
        val main = start().get()
        PauseManager.pauseOrResumePermanent(main)
        val now = System.currentTimeMillis()
        // The pause lasts until the start of tomorrow; a second call resumes straight away.
        val tomorrow = app.util.DateTimeUtils.addDay(app.util.DateTimeUtils.startOfDay(Date(now)), 1).time
        assertTrue(PauseManager.isPaused(now))
        assertFalse(PauseManager.isPaused(tomorrow))
        PauseManager.pauseOrResumePermanent(main)
        assertFalse(PauseManager.isPaused(now))
    }

    @Test
    fun limitChecksSkipPausedLimitsAndWaitTheGap() {
        val main = start().get()
        val covers = SettingsCoverEvents().also { EventBus.getDefault().register(it) }
        prefs.edit().putLong("screenTimeLimit", TimeUnit.HOURS.toMillis(1)).commit()
        val service = service()
        val now = System.currentTimeMillis()
        // 90 minutes against a one-hour limit would pass the limit, but with everything paused the
        // check must post nothing.
        seedToday(TimeUnit.MINUTES.toMillis(90))
        PauseManager.pauseOrResumePermanent(main)
        service.checkLimits(now)
        assertEquals(emptyList<Int>(), covers.types)

        // The app in front at its own limit, its limit not paused; then at once again: the gap.
        val today = app.util.DateTimeUtils.truncateToDay(Date(now))
        realmWrite {
            it.insertOrUpdate(App(label = "Chat", packageName = "com.example.chat", limit = TimeUnit.MINUTES.toMillis(30)))
            // Chat has used 45 minutes today against its 30-minute limit.
            it.createObject(AppUsageDaily::class.java, "chat").apply {
                date = today; packageName = "com.example.chat"; millis = TimeUnit.MINUTES.toMillis(45)
            }
        }
        val usage = shadowOf(context.getSystemService(UsageStatsManager::class.java))
        usage.addEvent("com.example.chat", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        service.checkLimits(now)
        // Two checks one second apart must give a single cover, because the second falls within
        // the gap.
        service.checkLimits(now + 1000)
        assertEquals(listOf(9), covers.types)

        // Pausing Chat's limit until three hours from now means a check two hours ahead still
        // posts nothing.
        realmWrite { it.where(App::class.java).equalTo("packageName", "com.example.chat").findFirst()!!.limitNotify = now + TimeUnit.HOURS.toMillis(3) }
        service.checkLimits(now + TimeUnit.HOURS.toMillis(2))
        assertEquals(listOf(9), covers.types)
        EventBus.getDefault().unregister(covers)
    }

    @Test
    fun autoBackupOffersTheFolderPickerAndThePickedFolderGetsTheNextBackup() {
        val controller = start()
        val host = openSettings(controller.get())
        // Mounts external storage; turning auto backup on must then offer a dialog with the folder
        // tips.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val autoBackup = host.requireView().findViewById<SwitchSettingItemView>(R.id.setting_auto_backup)
        (autoBackup.itemBinding.control as Switch).performClick()
        idle()
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.backup_choose_folder_tips), offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val picker = shadowOf(controller.get()).nextStartedActivityForResult
        // The positive button must start the document-tree picker for a result, with request code
        // 61726.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE to 61726, picker.intent.action to picker.requestCode)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments")
        try {
            // Sends the picked tree back as the result; it must be stored as BackupPaths.treeUri,
            // and the next backup must go to that shared folder.
            shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(tree))
            assertEquals(tree, BackupPaths.treeUri)
            writeReports()
            drainBackground()
            val shared = File(Environment.getExternalStorageDirectory(), "Documents/OffScreen/Backups")
            assertEquals(listOf(shared), BackupUtils.listBackups().map { it.parentFile })
        } finally {
            // Removes the stored tree and turns auto backup off, whatever the outcome.
            prefs.edit().remove("backupTreeUri").putBoolean("autoBackup", false).commit()
        }
    }

    @Test
    fun autoBackupRunsOncePerDay() {
        start()
        prefs.edit().putBoolean("autoBackup", true).commit()
        writeReports()
        drainBackground()
        writeReports()
        drainBackground()
        // Two report runs on the same day must leave only one backup.
        assertEquals(1, BackupUtils.listBackups().size)
    }
}
