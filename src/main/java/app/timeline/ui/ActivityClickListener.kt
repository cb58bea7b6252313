package app.timeline.ui

import android.content.Intent
import android.view.View
import app.util.DateTimeUtils
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.timeline.TimelineActivity

/** The timeline's header buttons: 4 pick a day on the calendar, 5 the next day. */
class ActivityClickListener(val activity: TimelineActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> activity.startActivity(Intent(activity, CalendarActivity::class.java).putExtra("isFocus", false))
            else -> activity.showDate(DateTimeUtils.addDay(activity.presenter.date, 1))
        }
    }
}
