/*
 * Sends a tap on a home action to its screen, chosen by the action code given at construction.
 * Codes 0 to 2 open activities from the fragment's activity, and codes 1 and 2 use the daily
 * data's date or now. Codes 3 and 5 go to the fragment, code 4 opens the screen limit dialog only
 * when permission is granted, and any other code starts the statistics activity.
 */
package app.home

import android.content.Intent
import android.view.View
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.timeline.TimelineActivity
import app.util.DateTimeUtils
import app.dialog.OptionDialogFragment
import app.permission.PermissionUtils
import java.util.Date

/** Action click listener */
class ActionClickListener(
    private val fragment: HomeFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Cases 0, 1 and 2 do nothing while the fragment has no activity.
            0 -> fragment.activity?.let { activity ->
                val intent = Intent(activity, CalendarActivity::class.java)
                intent.putExtra("isFocus", false)
                activity.startActivity(intent)
            }
            1 -> fragment.activity?.let { activity ->
                val date = fragment.dailyData?.date ?: Date()
                // The page position counts back from 2147483646 by the day offset
                val dayOffset = DateTimeUtils.daysBetween(date, Date())
                val intent = Intent(activity, ScreenTimeStatisticActivity::class.java)
                intent.putExtra("pagePosition", 2147483646 - dayOffset)
                activity.startActivity(intent)
            }
            2 -> fragment.activity?.let { activity ->
                val date = fragment.dailyData?.date ?: Date()
                TimelineActivity.launch(false, date, activity)
            }
            3 -> fragment.backToToday()
            4 -> {
                // With no activity, hasPermission is false and the permission request below is
                // skipped as well.
                val hasPermission = fragment.activity?.let { PermissionUtils.isGranted(it) } ?: false
                if (hasPermission) {
                    OptionDialogFragment.show(fragment.childFragmentManager, "screenLimit")
                } else {
                    fragment.activity?.let { PermissionUtils.requestPermission(4, it) }
                }
            }
            5 -> fragment.shareDailyReport()
            else -> HomePresenter.startStatisticActivity(0)
        }
    }
}
