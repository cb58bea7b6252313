/*
 * Routes a click on the screen-time statistics page by mode. Mode 0 hands the presenter a range
 * click. Any other mode opens the report screen and passes the presenter's current time range in
 * the extra "timeRange".
 */
package app.screentime

import android.content.Intent
import android.view.View
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.report.ReportActivity

class ScreenTimeClickListener(val activity: ScreenTimeStatisticActivity, val mode : Int)  : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.statisticPresenter.onRangeClick()
            }
            else -> {
                val intent = Intent(activity, ReportActivity::class.java).apply {
                    putExtra("timeRange", activity.statisticPresenter.timeRange)
                }
                activity.startActivity(intent)
            }
        }
    }
}
