package com.solviria.offscreen.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.cover.CoverController
import app.datamanager.AutoBackupLogger
import app.format.DurationFormat
import app.jobs.NotificationHelper
import app.util.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * The foreground service: keeps the ongoing screen-time notification up (refreshed whenever the
 * day's records are written) and owns the [CoverController] that shows the covers.
 */
class OffScreenService : Service() {

    /** The answer a caller hands back before the service stops itself (DispatchLambda kind 16). */
    var callbackResult = false

    private lateinit var realm: Realm
    private lateinit var coverController: CoverController

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        realm = Realm.getDefaultInstance()
        startForeground(NOTIFICATION_ID, NotificationHelper.buildScreenTimeNotification(this, screenTimeText()))
        coverController = CoverController(this, realm)
        EventBus.getDefault().register(coverController)
        EventBus.getDefault().register(this)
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
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(coverController)
        realm.close()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
