package statistics

import android.view.View
import app.navigation.ProNavigator
import com.solviria.offscreen.statistic.StatisticActivity

/**
 * The statistic screen's buttons: 0 close, 1 the pro entry, 2 share the statistic as a picture,
 * 3 a range tab (day, week, month, year).
 */
class ClickListener(val activity: StatisticActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finish()
            1 -> ProNavigator.open(activity)
            2 -> activity.shareSnapshot()
            else -> {
                val index = activity.rangeViewArray.indexOf(v)
                if (index < 0) return
                activity.rangeViewArray.forEachIndexed { i, view -> view.isSelected = i == index }
                activity.getStatisticPresenter().selectType(index)
            }
        }
    }
}
