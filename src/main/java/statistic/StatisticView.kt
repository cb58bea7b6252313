package statistic

import app.parcel.StatisticPresenterView

/** The app statistic screen as its pages see it: [refreshAdapter] rebinds the pages. */
interface StatisticView : StatisticPresenterView {
    fun refreshAdapter()

    override fun refresh() = refreshAdapter()
}
