package com.solviria.offscreen.base.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import app.cover.CoverController
import app.cover.FocusNotifyPageEvent
import app.device.AppUtils
import app.settings.AppSettings
import app.widget.WidgetHelper
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.setting.PauseManager
import app.datamanager.UpdateDailyDBEvent
import app.datamanager.DataManager
import app.jobs.ActionWrapper
import app.screentime.DispatchLambda
import app.widget.TodayDailyQuery
import app.format.DurationFormat
import app.jobs.NotificationHelper
import app.jobs.RealmQueryLambda
import app.jobs.ReturnCallbackLambda
import app.adapter.ProManager
import app.model.FocusSession
import com.solviria.offscreen.R
import events.ContinuousUseEvent
import events.NightOwlEvent
import events.PickupTimesEvent
import screen.ScreenOffEvent
import screen.ScreenOnEvent
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.focus.focusing.FocusStateChangeHelper
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The foreground service: keeps the ongoing screen-time notification up and checks the limits
 * (whenever the day's records are written), keeps the widgets' data (WidgetHelper), owns the [CoverController] that shows the covers
 * and the [FocusStateChangeHelper] that gives the focus feedback, and polls the
 * usage worker while it runs (DispatchLambda kind 17).
 */
class OffScreenService : Service() {

    /** The answer a caller hands back before the service stops itself (DispatchLambda kind 16). */
    var callbackResult = false

    private lateinit var realm: Realm
    private lateinit var coverController: CoverController
    private lateinit var focusStateChangeHelper: FocusStateChangeHelper
    private var poll: Subscription? = null
    private lateinit var widgetHelper: WidgetHelper
    /** When a limit cover was last asked for. */
    private var lastLimitCover = 0L
    /** The day whose pickups reminder was posted, and the pickup whose continuous use was. */
    private var pickupsReminded: Date? = null
    private var continuousUseReminded: String? = null
    /** When the night-owl reminder was last given. */
    private var lastNightOwlReminder = 0L

    /** The screen's on/off broadcasts, which only a receiver registered at run time gets, posted as ScreenOnEvent / ScreenOffEvent. */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventBus.getDefault().post(if (intent.action == Intent.ACTION_SCREEN_ON) ScreenOnEvent() else ScreenOffEvent())
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        realm = Realm.getDefaultInstance()
        startForeground(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
        coverController = CoverController(this, realm)
        EventBus.getDefault().register(coverController)
        focusStateChangeHelper = FocusStateChangeHelper(this).also { it.init() }
        widgetHelper = WidgetHelper(this)
        EventBus.getDefault().register(widgetHelper)
        EventBus.getDefault().register(this)
        registerReceiver(screenReceiver, IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
        poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .subscribe(ActionWrapper(5, DispatchLambda(17, DataManager.instance)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDataUpdated(event: UpdateDailyDBEvent) {
        NotificationHelper.getNotificationManager()
            .notify(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
        val now = System.currentTimeMillis()
        checkLimits(now)
        checkReminders(now)
        checkNightOwl(now)
    }

    /** A reminder switched on or off on its challenge page: the reminders are checked at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPickupTimesEvent(event: PickupTimesEvent) = checkReminders(System.currentTimeMillis())

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinuousUseEvent(event: ContinuousUseEvent) = checkReminders(System.currentTimeMillis())

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightOwlEvent(event: NightOwlEvent) = checkNightOwl(System.currentTimeMillis())

    /**
     * The limits, each time the day's records are written: today's screen time at its limit asks
     * for the screen time cover (8), else the app in front at its own daily limit for the app
     * cover (9); none while that limit is paused or an always-allowed app is in front, at most one every
     * screenTimeNotifyGap.
     */
    fun checkLimits(now: Long) {
        val prefs = AppSettings.instance.prefs
        if (now - lastLimitCover < prefs.getLong("screenTimeNotifyGap", AppSettings.DEFAULT_NOTIFY_GAP)) return
        val app = realm.where(App::class.java).equalTo("packageName", AppUtils.getForegroundPackage()).findFirst()
        if (app?.alwaysAllowed == true) return
        val today = DateTimeUtils.truncateToDay(Date(now))
        val screenTime = realm.where(Daily::class.java).equalTo("date", today).findFirst()?.pickupDuration ?: 0L
        val type = if (prefs.getBoolean("openScreenTimeNotify", true) && !PauseManager.isPaused(now) &&
            screenTime >= AppSettings.instance.screenTimeLimit()
        ) {
            8
        } else {
            if (app == null || app.limit <= 0 || !DataManager.instance.updateLimitNotify(now, app.limitNotify, app.packageName, realm)) return
            val used = realm.where(AppUsageDaily::class.java).equalTo("date", today).equalTo("packageName", app.packageName)
                .findAll().sumOf { it.millis }
            if (used < app.limit) return
            9
        }
        lastLimitCover = now
        EventBus.getDefault().post(FocusNotifyPageEvent(type))
    }

    /**
     * The pickups and continuous-use reminders ("Notify me"), on the reminder channel: today's pickups past
     * the pickups limit, once a day; the pickup going on past the continuous-use limit (pro), once a pickup.
     */
    fun checkReminders(now: Long) {
        val prefs = AppSettings.instance.prefs
        val today = DateTimeUtils.truncateToDay(Date(now))
        val pickups = TodayDailyQuery(realm)?.pickupTimes ?: 0
        val pickupsLimit = AppSettings.instance.getPickupsLimit()
        if (prefs.getBoolean("openPickupTimes", true) && pickups > pickupsLimit && pickupsReminded != today) {
            pickupsReminded = today
            NotificationHelper.showNotification(PICKUPS_REMINDER_ID, this, getString(R.string.setting_row_pickup_times_challenge),
                getString(R.string.pickup_times_reminder_content, pickups, pickupsLimit))
        }
        val pickup = RealmQueryLambda.startQuery(realm) as FocusSession? ?: return
        val used = pickup.end.time - pickup.start.time
        val limit = TimeUnit.SECONDS.toMillis(prefs.getLong("continuousUseLimit", AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT))
        if (prefs.getBoolean("openContinuousUseNotify", false) && ProManager.isPro && DataManager.instance.screenOn &&
            used >= limit && continuousUseReminded != pickup.id
        ) {
            continuousUseReminded = pickup.id
            NotificationHelper.showNotification(CONTINUOUS_USE_REMINDER_ID, this, getString(R.string.setting_row_continuous_use_challenge),
                getString(R.string.continuous_use_reminder_content, DurationFormat.formatDuration(used)))
        }
    }

    /**
     * The night-owl reminder: past the reminder time, with the reminder on, a pickup since the last check
     * (tonight's pickups, counted on the io thread, differ from the count last seen) brings the night-owl
     * cover (RealmQueryLambda 1, cover 12); with a gap chosen instead of every pickup, at most one a gap.
     * Before the reminder time the count seen starts again from 0.
     */
    fun checkNightOwl(now: Long) {
        val prefs = AppSettings.instance.prefs
        if (!app.log.AppUtils.shouldShowNightOwlReminder()) {
            if (prefs.getInt("todayPickupTimeForNightOwl", 0) != 0) prefs.edit().putInt("todayPickupTimeForNightOwl", 0).apply()
            return
        }
        if (!prefs.getBoolean("nightOwlReminderEveryPickup", true) &&
            now - lastNightOwlReminder < prefs.getLong("nightOwlReminderTimeGap", AppSettings.DEFAULT_NIGHT_OWL_REMINDER_TIME_GAP)
        ) return
        app.log.AppUtils.runOnIoThread(ReturnCallbackLambda(0) { pickups ->
            if (prefs.getInt("todayPickupTimeForNightOwl", 0) != pickups) lastNightOwlReminder = now
            RealmQueryLambda.pickupsNotifier(pickups)
            prefs.edit().putInt("todayPickupTimeForNightOwl", pickups as Int).apply()
        })
    }

    /** Today's screen time as the day's report holds it. */
    private fun screenTimeText(): String {
        return DurationFormat.formatDuration(TodayDailyQuery(realm)?.pickupDuration ?: 0L)
    }

    override fun onDestroy() {
        poll?.unsubscribe()
        unregisterReceiver(screenReceiver)
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(coverController)
        focusStateChangeHelper.destroy()
        EventBus.getDefault().unregister(widgetHelper)
        realm.close()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
        const val PICKUPS_REMINDER_ID = 4
        const val CONTINUOUS_USE_REMINDER_ID = 5
        /** Usage mode 2 counts a pickup as going on while its last poll is under 10 s old. */
        const val POLL_SECONDS = 5L
    }
}
