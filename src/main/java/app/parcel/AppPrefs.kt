package app.parcel

import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * A statistic pager screen (NewStatisticBaseActivity) as its presenter sees it: [refresh] rebinds
 * the pages shown.
 */
interface AppPrefs : INewStatisticView {
    fun refresh()

    override fun refreshPages() = refresh()
}

/** The statistic presenter's name for its screen. */
typealias StatisticPresenterView = AppPrefs

/** The statistic presenter's name for its screen, where it reads the binding. */
typealias StatisticPageView = NewStatisticBaseActivity
