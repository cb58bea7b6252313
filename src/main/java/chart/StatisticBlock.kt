package chart

import app.util.DateTimeUtils
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

/** The year's page of the screen-time statistic. */
object StatisticBlock {
    /**
     * Fills [chartData] with the year of [date] a month a bar (as [builder] with [dataType] does),
     * and puts the year's app usages into [usages] for the page's time-of-day blocks.
     */
    @JvmStatic
    fun fillYearByDay(
        dataType: Int,
        dates: ArrayList<Date>,
        values: ArrayList<Long>,
        records: ArrayList<Any>,
        date: Date,
        chartData: ChartData,
        builder: StatisticBlockBuilder,
        usages: MutableList<Any>,
    ) {
        builder.fillYear(dates, values, records, date, chartData)
        val from = DateTimeUtils.startOfYear(date).time
        val to = DateTimeUtils.endOfYear(date).time + 1
        usages.addAll(builder.usages(from, to))
    }
}
