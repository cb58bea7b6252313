package app.parcel

import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * A statistic pager screen (NewStatisticBaseActivity) as its presenter sees it: [refresh] rebinds
 * the pages shown.
 */
interface StatisticPresenterView : INewStatisticView {
    fun refresh()

    override fun refreshPages() = refresh()
}
