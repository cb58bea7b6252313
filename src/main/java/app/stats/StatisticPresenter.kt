package app.stats

import app.bridge.AdapterHolder
import app.lifecycle.StringResources
import app.text.PeriodTitles
import app.time.PageDates
import app.util.DateTimeUtils
import chart.StatisticBlockBuilder
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.presenter.BasePresenter
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.AbstractMap
import java.util.Calendar
import java.util.Date

/**
 * The statistic screen (StatisticActivity, other name statistics.StatisticPresenter): one day
 * report value ([statisticType] 0 screen time, 1 pickups, 2 checking every, 3 longest continuous
 * use, 4 best detox, 5 first pickup, 6 last pickup, 7 sleep) over a range ([type] 0 day, 1 week,
 * 2 month, 3 year). The chart pager's page at a position is the range's period there
 * (PageDates); its four numbers are the period's total, daily average, most and least.
 */
class StatisticPresenter(val statisticType: Int) : BasePresenter<StatisticView>() {

    /** The range shown: 0 day, 1 week, 2 month, 3 year. */
    var type: Int = 1
        private set

    /** The chart pager's data source. */
    val adapterHolder = AdapterHolder(this)

    private val states = Array(4) { ChartState() }
    private val charts = HashMap<Int, ChartData>()

    /** The chart pager's page count: its last page is the current period. */
    fun getCount(): Int = Int.MAX_VALUE

    fun entryAt(index: Int): Map.Entry<Int, ChartData> = AbstractMap.SimpleEntry(index, chartAt(index))

    fun getChartState(tab: Int): ChartState = states[tab.coerceIn(0, 3)]

    /** Shows range [range] (a tab): its newest period. */
    fun selectType(range: Int) {
        if (range == type && charts.isNotEmpty()) return
        type = range
        charts.clear()
        (mvpView as StatisticActivity).selectRange(PageDates.NEWEST)
    }

    fun selectPage(position: Int) = loadRange(position)

    /** Shows the numbers of the period at pager [position]. */
    fun loadRange(position: Int) {
        if (!isViewAttached()) return
        val activity = mvpView as StatisticActivity
        val chart = chartAt(position)
        val date = PageDates.dateAt(type, position)
        val upToNow = chart.dataList.indices.filter { !chart.dateList[it].after(Date()) }
        val values = upToNow.map { chart.dataList[it] }
        val counted = if (chart.dataType == ChartData.TYPE_TIME) upToNow.filter { chart.dataList[it] > 0L } else upToNow
        val most = counted.maxByOrNull { chart.dataList[it] }
        val least = counted.minByOrNull { chart.dataList[it] }
        val average = if (chart.dataType == ChartData.TYPE_TIME) {
            if (counted.isEmpty()) 0L else counted.sumOf { chart.dataList[it] } / counted.size
        } else chart.dailyAverage ?: 0L
        val titles = intArrayOf(R.string.statistic_total, R.string.statistic_average, R.string.statistic_most, R.string.statistic_least)
        for (i in 0..3) activity.titleViewArray[i].text = StringResources.getString(titles[i])
        activity.msgViewArray[0].text = if (chart.dataType == ChartData.TYPE_TIME) "-" else format(chart, values.sum())
        activity.msgViewArray[1].text = format(chart, average)
        activity.msgViewArray[2].text = most?.let { format(chart, chart.dataList[it]) } ?: "-"
        activity.msgViewArray[3].text = least?.let { format(chart, chart.dataList[it]) } ?: "-"
        activity.extraViewArray[2]?.text = most?.let { label(chart, it) } ?: ""
        activity.extraViewArray[3]?.text = least?.let { label(chart, it) } ?: ""
        val header = StringResources.getString(
            R.string.statistic_chart_tips, PeriodTitles.format(date, type),
            // A day shows its total; longer ranges, and clock times, their average.
            format(chart, if (type == 0 && chart.dataType != ChartData.TYPE_TIME) values.sum() else average)
        )
        getChartState(type).header.text = header
        activity.setChatTips(header)
    }

    /** The chart of the period at [position] (kept until the range changes). */
    fun chartAt(position: Int): ChartData = charts.getOrPut(position) {
        val date = PageDates.dateAt(type, position)
        val realm = Realm.getDefaultInstance()
        try {
            build(realm, date)
        } finally {
            realm.close()
        }
    }

    private fun build(realm: Realm, date: Date): ChartData {
        val dataType = when (statisticType) {
            1 -> ChartData.TYPE_COUNT
            5, 6 -> ChartData.TYPE_TIME
            else -> ChartData.TYPE_DURATION
        }
        val chart = ChartData(ArrayList(), type, dataType, null, ArrayList())
        if (statisticType == 0 || statisticType == 1) {
            val builder = StatisticBlockBuilder(realm, if (statisticType == 0) StatisticBlockBuilder.SCREEN_TIME else StatisticBlockBuilder.PICKUPS)
            when (type) {
                0 -> builder.fillDay(ArrayList(), ArrayList(), ArrayList(), date, chart)
                1 -> builder.fillWeek(ArrayList(), ArrayList(), ArrayList(), date, chart)
                2 -> builder.fillMonth(ArrayList(), ArrayList(), ArrayList(), date, chart)
                else -> builder.fillYear(ArrayList(), ArrayList(), ArrayList(), date, chart)
            }
            return chart
        }
        // The other values are a day's report: a bar a day (a month's average for a year).
        val range = DateTimeUtils.dayRange(date, type)
        if (type == 3) {
            val calendar = Calendar.getInstance().apply { time = range.first }
            repeat(12) {
                val monthStart = calendar.time
                calendar.add(Calendar.MONTH, 1)
                val days = dailies(realm, monthStart, Date(calendar.timeInMillis - 1)).map { dailyValue(it) }.filter { it > 0L }
                chart.dateList.add(monthStart)
                chart.dataList.add(if (days.isEmpty()) 0L else days.sum() / days.size)
            }
        } else {
            val byDay = dailies(realm, range.first, range.second).associateBy { DateTimeUtils.startOfDay(it.date).time }
            var day = range.first
            while (!day.after(range.second)) {
                chart.dateList.add(day)
                chart.dataList.add(byDay[day.time]?.let { dailyValue(it) } ?: 0L)
                day = DateTimeUtils.addDay(day, 1)
            }
        }
        val counted = chart.dataList.filter { it > 0L }
        chart.dailyAverage = if (counted.isEmpty()) 0L else counted.sum() / counted.size
        return chart
    }

    private fun dailies(realm: Realm, from: Date, to: Date): List<Daily> =
        realm.where(Daily::class.java)
            .greaterThanOrEqualTo("date", DateTimeUtils.startOfDay(from))
            .lessThanOrEqualTo("date", to)
            .findAll()

    private fun dailyValue(daily: Daily): Long = when (statisticType) {
        2 -> daily.checkingEvery.toLong()
        3 -> daily.maxContinuousUse
        4 -> daily.bestDetox
        5 -> daily.firstPickup
        6 -> daily.lastPickup
        7 -> daily.sleepTime
        1 -> daily.pickupTimes.toLong()
        else -> daily.pickupDuration
    }

    private fun format(chart: ChartData, value: Long): String = when (chart.dataType) {
        ChartData.TYPE_COUNT -> value.toString()
        ChartData.TYPE_TIME -> DateTimeUtils.formatTime(Date(DateTimeUtils.startOfDay(Date()).time + value))
        else -> DateTimeUtils.formatDuration(value, false, true, false)
    }

    /** The bar [index]'s hour, day or month. */
    private fun label(chart: ChartData, index: Int): String {
        val date = chart.dateList.getOrNull(index) ?: return ""
        return when (type) {
            0 -> DateTimeUtils.formatTime(date)
            3 -> java.text.SimpleDateFormat("MMMM", java.util.Locale.getDefault()).format(date)
            else -> DateTimeUtils.formatDate(date)
        }
    }
}
