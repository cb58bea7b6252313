/*
 * Builds and posts notifications that open HandleIntentActivity with a destPageId extra.
 * buildNotification sets the shared fields. buildScreenTimeNotification turns that into an
 * ongoing, alert-once notification on channel ongoing, and buildReminderNotification turns it into
 * an auto-cancelling big-text notification on channel reminder. The two show methods post
 * reminders through the manager taken from PageStack.appContext, while their Context argument only
 * feeds the builder.
 */
package app.jobs

import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.graphics.drawable.IconCompat
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import res.DrawableIds
import res.IconResources
import res.StringIds
import com.solviria.offscreen.base.page.HandleIntentActivity

object NotificationHelper {

    // ==================== 1. 基础构建工具函数 ====================

    fun buildNotification(
        pageId: Int,
        title: String?,
        content: String?,
        requestCode: Int,
        channelId: String?,
        context: Context,
        extras: Bundle?
    ): NotificationCompat.Builder {
        // Extras are added after destPageId, so an extras Bundle that holds destPageId replaces
        // the page id.
        val intent = Intent(context, HandleIntentActivity::class.java).apply {
            putExtra("destPageId", pageId)
            if (extras != null) {
                putExtras(extras)
            }
        }
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent for the same request code and
        // target is returned with its earlier extras, because extras do not count in the match.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // A null channelId throws NullPointerException here.
        val builder = NotificationCompat.Builder(context, channelId!!)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(DrawableIds.ic_stat_notification)
        val largeIcon = BitmapFactory.decodeResource(context.resources, IconResources.ic_launcher)
        builder.setLargeIcon(largeIcon)
        builder.setContentIntent(pendingIntent)
        builder.setTicker(content)
        // 2 is the value of NotificationCompat.PRIORITY_MAX.
        builder.priority = 2
        return builder
    }

    fun buildScreenTimeNotification(
        context: Context,
        screenTimeStr: String
    ): Notification {
        // Use dummy pageId -1 and channel "ongoing"
        val builder = buildNotification(
            pageId = -1,
            title = StringResources.getString(StringIds.screen_time_notification_title)!!,
            content = screenTimeStr,
            requestCode = -1,
            channelId = "ongoing",
            context = context,
            extras = null
        )
        builder.setOngoing(true)
        builder.setTicker(null)
        builder.setOnlyAlertOnce(true)
        val notification = builder.build()
        // Assigning flags replaces whatever flags build set, leaving just these two.
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
        return notification
    }

    fun buildReminderNotification(
        title: String?,
        content: String?,
        requestCode: Int,
        pageId: Int,
        extras: Bundle?,
        context: Context
    ): Notification {
        // The expanded view shows the full content under the title, with an empty summary line.
        val style = NotificationCompat.BigTextStyle()
        style.bigText(content)
        style.setBigContentTitle(title)
        style.setSummaryText("")
        val builder = buildNotification(
            pageId = pageId,
            title = title,
            content = content,
            requestCode = requestCode,
            channelId = "reminder",
            context = context,
            extras = extras
        )
        builder.setStyle(style)
        builder.setAutoCancel(true)
        return builder.build()
    }

    // ==================== 2. 核心逻辑实现 ====================

    fun getNotificationManager(): NotificationManager {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        return PageStack.appContext.getSystemService("notification") as NotificationManager
    }

    fun showNotification(id: Int, context: Context, title: String, content: String) {
        // Uses request code -1 and page id -1, so these reminders all share one PendingIntent
        // request code; a repeated id replaces the earlier notification.
        getNotificationManager().notify(
            id,
            buildReminderNotification(title, content, -1, -1, null, context)
        )
    }

    fun showTimeRangeNotification(timeRange: Int, context: Context, title: String, content: String) {
        val manager = getNotificationManager()
        // The current millis truncated to Int usually differ between calls, so each post gets its
        // own PendingIntent carrying the current timeRange extra.
        val requestCode = System.currentTimeMillis().toInt()
        val bundle = Bundle().apply {
            putInt("timeRange", timeRange)
        }
        // Notification id 3 is fixed, so a new time-range reminder replaces the previous one; page
        // 15 is the destination.
        manager.notify(
            3,
            buildReminderNotification(title, content, requestCode, 15, bundle, context)
        )
    }
}
