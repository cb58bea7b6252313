package statistic

import app.parcel.AppPrefs

/** The app statistic screen as its pages see it: [refreshAdapter] rebinds the pages. */
interface StatisticView : AppPrefs {
    fun refreshAdapter()

    override fun refresh() = refreshAdapter()
}
