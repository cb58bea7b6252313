/*
 * Opens the pickers of the focus edit pages and posts the user's choice on the EventBus, tagged
 * with the caller's source text so the matching page and field can take it. Nothing is returned to
 * the caller. pickDate chains a date dialog into a time dialog, and pickDuration offers the fixed
 * DURATIONS list.
 */
package focusedit

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.fragment.app.FragmentActivity
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import app.lifecycle.StringResources
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import datepicker.SelectDateEvent
import event.FocusDurationEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The pickers of the focus edit pages: a date and time (posted as SelectDateEvent) and a duration
 * (posted as FocusDurationEvent), each with the page's source text.
 */
object FocusEditDialogs {

    /** The durations offered: 5 minutes to 4 hours, in 5-minute steps. */
    @JvmField
    val DURATIONS: List<Long> = (5..240 step 5).map { TimeUnit.MINUTES.toMillis(it.toLong()) }

    @JvmStatic
    fun pickDate(activity: FragmentActivity, source: String, millis: Long) {
        // The calendar starts at millis, so both dialogs open on the current value. It also holds
        // the picked date until the time is picked.
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        DatePickerDialog(activity, { _, year, month, day ->
            calendar.set(year, month, day)
            // The time dialog opens only after a date is set, and cancelling either dialog posts
            // nothing.
            TimePickerDialog(activity, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                // Seconds and ms are cleared, so a start of 10:30:45 picked again as 10:30 becomes
                // exactly 10:30:00.000.
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                EventBus.getDefault().post(SelectDateEvent(source, calendar.timeInMillis))
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    @JvmStatic
    fun pickDuration(activity: FragmentActivity, source: String, millis: Long) {
        // An item is marked only when millis equals a step exactly, so 26 minutes marks none.
        val dialog = OptionDialogFragment.newInstance(
            StringResources.getString(R.string.focus_edit_duration_dialog_title),
            DURATIONS.map { OptionItem(it == millis, false, DateTimeUtils.formatDuration(it)) }
        )
        // The index maps back to DURATIONS: index 0 is 5 minutes (300 000 ms) and index 47 is 4
        // hours.
        dialog.onItemSelected = { index -> EventBus.getDefault().post(FocusDurationEvent(source, DURATIONS[index])) }
        // The source text doubles as the fragment tag.
        dialog.show(activity.supportFragmentManager, source)
    }
}
