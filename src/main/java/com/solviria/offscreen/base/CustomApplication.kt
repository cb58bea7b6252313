package com.solviria.offscreen.base

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import app.lifecycle.PageStack
import com.solviria.offscreen.R
import io.realm.Realm

/**
 * The app's process: sets up what the pages need before the first one starts.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PageStack.instance.applicationContext = this
        Realm.init(this)
        createNotificationChannels()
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
