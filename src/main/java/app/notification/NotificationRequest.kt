package app.notification

import android.content.Context

/**
 * The context a notification check is made with.
 */
class NotificationRequest(context: Context) {
    val context: Context = context.applicationContext ?: context
}
