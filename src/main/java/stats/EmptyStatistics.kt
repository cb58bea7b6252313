package stats

import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData

/** No types to break a statistic down by: the screen-time statistic counts every app. */
object EmptyStatistics : List<INewStatisticTypeItemData> by emptyList()
