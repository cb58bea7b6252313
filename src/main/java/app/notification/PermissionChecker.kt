package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PermissionChecker {
    /** Whether the user lets the app post notifications. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
