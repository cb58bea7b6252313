package block

import app.util.DateTimeUtils
import chart.StatisticBlockBuilder
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.newStatistic.INewStatisticView
import java.util.Date

/** Builds a statistic page's time-of-day blocks. */
object HourBlockBuilder {
    /**
     * Fills [blockListData] with the 24 hours of the day, each with the time of [usages] (AppUsage
     * records) that fell in that hour of a day from [start] to [end] (ms); [type] is the block kind
     * (BlockListData.typeOf).
     */
    @JvmStatic
    fun showRange(type: Int, start: Long, end: Long, usages: List<*>, blockListData: INewStatisticView.BlockListData) {
        val hours = LongArray(24)
        for (usage in usages) {
            if (usage !is AppUsage) continue
            var from = maxOf(usage.start.time, start)
            val to = minOf(usage.end.time, end)
            while (from < to) {
                val dayStart = DateTimeUtils.startOfDay(Date(from)).time
                val hour = ((from - dayStart) / StatisticBlockBuilder.HOUR).toInt().coerceIn(0, 23)
                var hourEnd = minOf(dayStart + (hour + 1) * StatisticBlockBuilder.HOUR, to)
                // A day longer than 24 hours (clocks going back) puts its last hour in hour 23.
                if (hourEnd <= from) hourEnd = minOf(from + StatisticBlockBuilder.HOUR, to)
                hours[hour] += hourEnd - from
                from = hourEnd
            }
        }
        blockListData.itemList.clear()
        for (hour in 0 until 24) {
            blockListData.itemList.add(
                INewStatisticView.BlockItemData(
                    type, 0, hour * StatisticBlockBuilder.HOUR, (hour + 1) * StatisticBlockBuilder.HOUR, hours[hour]
                )
            )
        }
    }
}
