package app.listener

import android.view.View
import app.home.HomeDailyData
import app.home.HomeFragment
import app.home.HomePresenter
import app.navigation.ProNavigator

/**
 * Kind 8, the home page's statistics button: the statistics when [data]'s day may be shown, else
 * the pro page.
 */
class HomeDataOpen(val kind: Int, val fragment: HomeFragment, val data: HomeDailyData) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (data.canShowStatistic) {
            HomePresenter.startStatisticActivity(0)
        } else {
            fragment.activity?.let { ProNavigator.open(it) }
        }
    }
}
