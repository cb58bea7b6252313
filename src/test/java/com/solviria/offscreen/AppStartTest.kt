/*
 * Launches the manifest's launcher activity through AppStarter under Robolectric. It then checks
 * that the NotificationManager has the channels with ids ongoing and reminder.
 */
package com.solviria.offscreen

import android.app.NotificationManager
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the app's start sets up before the first page. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun notificationChannelsExistAfterStart() {
        AppStarter.launcher()
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("ongoing"))
        assertNotNull(manager.getNotificationChannel("reminder"))
    }
}
