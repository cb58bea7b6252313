package com.solviria.offscreen.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.cover.CoverController
import app.datamanager.AutoBackupLogger
import app.datamanager.DataManager
import app.jobs.ActionWrapper
import app.telvoro.DispatchLambda
import app.format.DurationFormat
import app.jobs.NotificationHelper
import app.util.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The foreground service: keeps the ongoing screen-time notification up (refreshed whenever the
 * day's records are written), owns the [CoverController] that shows the covers, and polls the
 * usage worker while it runs (DispatchLambda kind 17).
 */
class OffScreenService : Service() {

    /** The answer a caller hands back before the service stops itself (DispatchLambda kind 16). */
    var callbackResult = false

    private lateinit var realm: Realm
    private lateinit var coverController: CoverController
    private var poll: Subscription? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        realm = Realm.getDefaultInstance()
        startForeground(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
        coverController = CoverController(this, realm)
        EventBus.getDefault().register(coverController)
        EventBus.getDefault().register(this)
        poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .subscribe(ActionWrapper(5, DispatchLambda(17, DataManager.instance)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDataUpdated(event: AutoBackupLogger) {
        NotificationHelper.getNotificationManager()
            .notify(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
    }

    /** Today's screen time as the day's report holds it. */
    private fun screenTimeText(): String {
        val today = realm.where(Daily::class.java).equalTo("date", DateUtils2.truncateToDay(Date())).findFirst()
        return DurationFormat.formatDuration(today?.pickupDuration ?: 0L)
    }

    override fun onDestroy() {
        poll?.unsubscribe()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(coverController)
        realm.close()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
        /** Usage mode 2 counts a pickup as going on while its last poll is under 10 s old. */
        const val POLL_SECONDS = 5L
    }
}
