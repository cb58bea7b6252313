/*
 * Handles the clicks of the focus detail page. It opens a tag, duration or date picker that
 * answers by event, writes the edited times back to the stored focus, or shares the page's title
 * and message as plain text.
 */
package focusedit

import android.content.Intent
import android.view.View
import app.dialog.OptionDialogFragment
import app.focusevents.UpdateFocusEvent
import com.solviria.offscreen.focus.FocusDetailActivity
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * FocusDetailActivity's clicks, by [action]: 0 pick the tag, 1 the duration, 2 the end, 3 the
 * start, 4 keep the edits and close, 5 share the result as text.
 */
class FocusDetailClickListener(val activity: FocusDetailActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val helper = activity.focusEditTimeHelper
        when (action) {
            // With no tag picked yet, the dialog marks fallbackTag as the current choice.
            0 -> OptionDialogFragment.instance.singleSelectTag(
                activity.supportFragmentManager, activity.tag ?: activity.fallbackTag, "FocusDetailActivity", false, activity.realm
            )
            1 -> FocusEditDialogs.pickDuration(activity, "FocusDetailActivity", helper.duration())
            2 -> FocusEditDialogs.pickDate(activity, "FocusDetailActivity_EndTime", helper.endTime())
            3 -> FocusEditDialogs.pickDate(activity, "FocusDetailActivity_StartTime", helper.startTime())
            4 -> {
                val focus = activity.focus
                // All field changes run in one Realm transaction, so the stored focus changes as a
                // whole before insertOrUpdate writes it.
                activity.realm.executeTransaction {
                    // If no tag was picked, the focus keeps its tag.
                    activity.tag?.let { tag -> focus.tagId = tag.id }
                    focus.start = Date(helper.startTime())
                    focus.end = Date(helper.endTime())
                    val seconds = helper.duration() / 1000.0
                    // An edited focus keeps its success: a success stays one with the new length.
                    if (focus.isSuccess) focus.duration = seconds
                    // Progress always takes the new length; for example, 30 minutes gives 1800.0
                    // seconds.
                    focus.progress = seconds
                    it.insertOrUpdate(focus)
                }
                // The event is posted only after the transaction has run.
                EventBus.getDefault().post(UpdateFocusEvent())
                activity.finishPage()
            }
            else -> {
                // The shared text is the title, a line break, then the message.
                val text = activity.binding.title.text.toString() + "\n" + activity.binding.msg.text
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                // The chooser is given no title.
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
