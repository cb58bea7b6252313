/*
 * Handles the clicks of the add-focus page. Depending on action, it either saves a new focus built
 * from the time helper's start, end and duration, or opens a tag, duration or date picker. Each
 * picker sends its answer back as an event tagged with this page's source text.
 */
package focusedit

import android.view.View
import app.dialog.OptionDialogFragment
import app.format.DurationFormat
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.AddFocusActivity
import java.util.Date
import java.util.UUID

/**
 * AddFocusActivity's clicks, by [action]: 0 back, 1 save the focus, 2 pick the tag, 3 the
 * duration, 4 the end, 5 the start.
 */
class FocusClickListener(val activity: AddFocusActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val helper = activity.timeHelper
        when (action) {
            0 -> activity.finishPage()
            1 -> {
                // helper.duration() is in ms and the focus stores seconds, so 1 500 000 ms becomes
                // 1500.0, used for both duration and progress.
                val seconds = helper.duration() / 1000.0
                // A focus saved without a picked tag gets an empty tagId.
                val focus = Focus(
                    id = UUID.randomUUID().toString(),
                    tagId = activity.tag?.id ?: "",
                    start = Date(helper.startTime()),
                    end = Date(helper.endTime()),
                    duration = seconds,
                    progress = seconds,
                    typeString = "addtime",
                    modeString = "normal",
                )
                // The focus is saved before the page closes.
                DurationFormat.saveFocus(focus, activity.realm)
                activity.finishPage()
            }
            2 -> OptionDialogFragment.instance.singleSelectTag(
                activity.supportFragmentManager, activity.tag, "AddFocusActivity", false, activity.realm
            )
            3 -> FocusEditDialogs.pickDuration(activity, "AddFocusActivity", helper.duration())
            // End and start use different sources, so the SelectDateEvent tells which field was
            // picked. Each picker opens on the helper's current value.
            4 -> FocusEditDialogs.pickDate(activity, "AddFocusActivity_End_Time", helper.endTime())
            else -> FocusEditDialogs.pickDate(activity, "AddFocusActivity_Start_Time", helper.startTime())
        }
    }
}
