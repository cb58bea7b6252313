package com.solviria.offscreen.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.cover.CoverController
import app.cover.FocusNotifyPageEvent
import app.device.AppUtils
import app.settings.AppSettings
import app.widget.WidgetHelper
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.setting.PauseManager
import app.datamanager.AutoBackupLogger
import app.datamanager.DataManager
import app.jobs.ActionWrapper
import app.telvoro.DispatchLambda
import app.widget.TodayDailyQuery
import app.format.DurationFormat
import app.jobs.NotificationHelper
import app.util.DateUtils2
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
        poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .subscribe(ActionWrapper(5, DispatchLambda(17, DataManager.instance)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDataUpdated(event: AutoBackupLogger) {
        NotificationHelper.getNotificationManager()
            .notify(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
        checkLimits(System.currentTimeMillis())
    }

    /**
     * The limits, each time the day's records are written: today's screen time at its limit asks
     * for the screen time cover (8), else the app in front at its own daily limit for the app
     * cover (9); none while that limit is paused, at most one every screenTimeNotifyGap.
     */
    fun checkLimits(now: Long) {
        val prefs = AppSettings.instance.prefs
        if (now - lastLimitCover < prefs.getLong("screenTimeNotifyGap", AppSettings.DEFAULT_NOTIFY_GAP)) return
        val today = DateUtils2.truncateToDay(Date(now))
        val screenTime = realm.where(Daily::class.java).equalTo("date", today).findFirst()?.pickupDuration ?: 0L
        val type = if (prefs.getBoolean("openScreenTimeNotify", true) && !PauseManager.isPaused(now) &&
            screenTime >= AppSettings.instance.screenTimeLimit()
        ) {
            8
        } else {
            val app = realm.where(App::class.java).equalTo("packageName", AppUtils.getForegroundPackage()).findFirst()
            if (app == null || app.limit <= 0 || !DataManager.instance.updateLimitNotify(now, app.limitNotify, app.packageName, realm)) return
            val used = realm.where(AppUsageDaily::class.java).equalTo("date", today).equalTo("packageName", app.packageName)
                .findAll().sumOf { it.millis }
            if (used < app.limit) return
            9
        }
        lastLimitCover = now
        EventBus.getDefault().post(FocusNotifyPageEvent(type))
    }

    /** Today's screen time as the day's report holds it. */
    private fun screenTimeText(): String {
        return DurationFormat.formatDuration(TodayDailyQuery(realm)?.pickupDuration ?: 0L)
    }

    override fun onDestroy() {
        poll?.unsubscribe()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(coverController)
        focusStateChangeHelper.destroy()
        EventBus.getDefault().unregister(widgetHelper)
        realm.close()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
        /** Usage mode 2 counts a pickup as going on while its last poll is under 10 s old. */
        const val POLL_SECONDS = 5L
    }
}
