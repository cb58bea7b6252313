package com.solviria.offscreen.base

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.HandlerThread
import app.datamanager.DataManager
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.PageStack
import app.lifecycle.SeedDataAction
import app.notification.ReportAlarm
import app.parcel.EventHandler
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.R
import io.realm.Realm

/**
 * The app's process: sets up what the pages need before the first one starts.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PageStack.instance.applicationContext = this
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        Realm.init(this)
        app.log.AppUtils.setupLogging()
        createNotificationChannels()
        Realm.getDefaultInstance().use { SeedDataAction.seedDatabase(it) }
        startDataManager()
        ReportAlarm.schedule(this)
        startService(Intent(this, OffScreenService::class.java))
    }

    /** The usage worker: DataManager's messages are handled on its own thread; the first sync starts now. */
    private fun startDataManager() {
        val dataManager = DataManager.instance
        val thread = HandlerThread("DataManager").apply { start() }
        dataManager.handlerThread = thread
        dataManager.handler = EventHandler(dataManager, thread.looper, 3)
        dataManager.notifyHandler()
    }

    /**
     * The channels the notifications are posted on: "ongoing" (the screen-time notice the
     * service keeps up) and "reminder" (limits, challenges, reports).
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel("ongoing", getString(R.string.notification_channel_ongoing), NotificationManager.IMPORTANCE_LOW)
        )
        manager.createNotificationChannel(
            NotificationChannel("reminder", getString(R.string.notification_channel_reminder), NotificationManager.IMPORTANCE_HIGH)
        )
    }
}
