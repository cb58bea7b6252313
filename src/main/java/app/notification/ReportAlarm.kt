/*
 * Schedules the daily report broadcast to ReportAlarmReceiver from midnight today plus
 * TEN_HOURS_MILLIS, repeating once a day.
 */
package app.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.solviria.offscreen.notification.ReportAlarmReceiver
import java.util.Calendar

/**
 * The daily report alarm: ReportAlarmReceiver, every day at 10:00, with the daily report (type 0).
 */
object ReportAlarm {
    const val ACTION = "com.solviria.offscreen.ReportAlarmReceiver"

    @JvmStatic
    fun schedule(context: Context) {
        val intent = Intent(context, ReportAlarmReceiver::class.java).setAction(ACTION).putExtra("type", 0)
        // The fixed request code 0 and FLAG_UPDATE_CURRENT make a repeated call reuse the same
        // pending intent, so it replaces the earlier alarm instead of adding a second.
        val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val first = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis += ReportAlarmReceiver.TEN_HOURS_MILLIS
            // If that moment has already passed today, the first alarm moves to tomorrow; a time
            // in the past would fire at once.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Inexact, so the system may batch and delay each firing.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, first.timeInMillis, AlarmManager.INTERVAL_DAY, pending)
    }
}
