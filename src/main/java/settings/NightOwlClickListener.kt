/*
 * Handles the night-owl reminder page's rows, choosing the action by the kind fixed at
 * construction. Each action writes its value to the app settings preferences right away. The type
 * and time actions also post an EventBus event so that other pages update.
 */
package settings

import android.app.TimePickerDialog
import android.view.View
import app.settings.AppSettings
import com.solviria.offscreen.R
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import dialogs.AlertDialogBuilder
import events.NightNotifyTypeUpdateEvent
import events.NightOwlReminderNotifyUpdateEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * A row of the night-owl reminder page, by kind: 0 remind on every pickup (on / off), 1 the notify
 * type (gentle, aggressive, custom), 2 the reminder time of day.
 */
class NightOwlClickListener(val activity: NightOwlReminderActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val prefs = AppSettings.instance.prefs
        when (kind) {
            0 -> {
                // The stored default is true, so the first click on an unset preference turns it
                // off.
                val everyPickup = !prefs.getBoolean("nightOwlReminderEveryPickup", true)
                prefs.edit().putBoolean("nightOwlReminderEveryPickup", everyPickup).apply()
                (v as SelectSettingItemView).isSelected = everyPickup
            }
            1 -> {
                val types = listOf(
                    R.string.night_owl_reminder_notify_gentle_title,
                    R.string.night_owl_reminder_notify_aggresively_title,
                    R.string.night_owl_reminder_notify_custom_title
                ).map { activity.getString(it) as CharSequence }
                // The picked index becomes the stored type (0 gentle, 1 aggressive, 2 custom) and
                // the event is posted before the dialog closes.
                AlertDialogBuilder(activity).listItems(types) { dialog, index, _ ->
                    prefs.edit().putInt("nightOwlReminderNotifyType", index).apply()
                    EventBus.getDefault().post(NightNotifyTypeUpdateEvent())
                    dialog.dismiss()
                }.show()
            }
            else -> {
                // The time is kept as the offset from the start of the day.
                val offset = AppSettings.instance.nightOwlReminderTime()
                // The modulo keeps the hour in 0..23; for example, 90,000,000 ms is 25 hours,
                // which opens the picker at 1.
                val hours = TimeUnit.MILLISECONDS.toHours(offset).toInt() % 24
                // Keeps only the minutes within the hour; for example, 5,400,000 ms is 90 minutes,
                // which gives 30.
                val minutes = (TimeUnit.MILLISECONDS.toMinutes(offset) % 60).toInt()
                // With 24HFormat unset, the picker uses the 12-hour clock.
                TimePickerDialog(activity, { _, hourOfDay, minute ->
                    val millis = TimeUnit.HOURS.toMillis(hourOfDay.toLong()) + TimeUnit.MINUTES.toMillis(minute.toLong())
                    // Stored as the same offset from midnight; for example, 22:30 gives
                    // 81,000,000.
                    prefs.edit().putLong("nightOwlReminderTime", millis).apply()
                    // The event carries the new offset, so listeners need not read the preferences
                    // again.
                    EventBus.getDefault().post(NightOwlReminderNotifyUpdateEvent(millis))
                }, hours, minutes, prefs.getBoolean("24HFormat", false)).show()
            }
        }
    }
}
