package com.solviria.offscreen.newStatistic.app

import app.lifecycle.StringResources
import app.model.AppModelFactory
import app.parcel.AbstractStatisticPresenter
import app.statistic.ChartDateLambda
import app.screentime.AppUpdateLambda
import app.util.DateTimeUtils
import chart.StatisticBlockBuilder
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.chart.ChartData
import event.AppLimitUpdateEvent
import io.realm.Realm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import statistic.StatisticView
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The app statistic screen's pages: one app's time a
 * period, as a chart (an hour a bar for a day, a day a bar for a week or a month, a month a bar for
 * a year), its total or daily average, and how it compares with the period before (the page's
 * RangeCompareData, which also carries the app).
 */
class AppStatisticPresenter(apps: List<App>, timeRange: Int, pagePosition: Int) :
    AbstractStatisticPresenter(apps, timeRange, pagePosition) {

    val app: App? = apps.firstOrNull()

    /** The Realm of the page being loaded (the loads run on one worker thread, or on the main thread). */
    private var loadRealm: Realm? = null

    /** A limit set through AppLimitDialog: the cached pages' App takes it (AppUpdateLambda 0) and the pages redraw. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppLimitUpdateEvent) {
        for (page in pageCaches.flatMap { it.values }) {
            val cached = (page.otherData as? RangeCompareData)?.app
            if (cached?.packageName == event.packageName) AppUpdateLambda(0, event).invoke(cached)
        }
        (mvpView as StatisticView).refreshAdapter()
    }

    override fun createItemData(statisticTypeItemData: INewStatisticTypeItemData, duration: Long, start: Date, end: Date): INewStatisticItemData =
        AppUsageDaily(start, duration, statisticTypeItemData.identity)

    override fun createPageData(date: Date): INewStatisticView.PageData =
        pageData(date, ChartData(ArrayList(), typeIndex, ChartData.TYPE_DURATION, null, ArrayList()), null, "", 0)

    @Synchronized
    override fun loadPageData(date: Date): INewStatisticView.PageData {
        val realm = Realm.getDefaultInstance()
        loadRealm = realm
        try {
            val app = app
            val limit = if (app != null && !app.isNoLimit && typeIndex in 1..2) app.limit else null
            val chartData = ChartData(ArrayList(), typeIndex, ChartData.TYPE_DURATION, limit, ArrayList())
            fill(chartData, date)
            val total = chartData.total
            val previous = totalOf(previousPeriod(date))
            val increased = if (total == previous || previous == 0L) null else total > previous
            val tip = compareTip(total, previous)
            val shown = if (typeIndex == 0) total else chartData.dailyAverage ?: total
            return pageData(date, chartData, increased, tip, shown, loadState = 1)
        } finally {
            loadRealm = null
            realm.close()
        }
    }

    private fun pageData(date: Date, chartData: ChartData, increased: Boolean?, tip: String, shown: Long, loadState: Int = 0) =
        INewStatisticView.PageData(
            typeIndex, typeLimit, date,
            INewStatisticView.OverviewData(
                listOf(StringResources.getString(if (typeIndex == 0) R.string.screen_time else R.string.screen_time_statistic_overview_duration_avarage)),
                listOf(DateTimeUtils.formatDuration(shown, false, true, false))
            ),
            null,
            chartData,
            INewStatisticView.BlockListData("", typeIndex, date, ArrayList()),
            app?.let { RangeCompareData(increased, tip, App(it)) },
            loadState,
        )

    /** Fills the chart of the period of [date]: hours for a day, days (ChartDateLambda) for a week or month, months for a year. */
    private fun fill(chartData: ChartData, date: Date) {
        val range = DateTimeUtils.dayRange(date, typeIndex)
        when (typeIndex) {
            0 -> {
                val dayStart = range.first.time
                val hours = LongArray(24)
                for (usage in usages(dayStart, dayStart + StatisticBlockBuilder.DAY)) {
                    StatisticBlockBuilder.addByHour(hours, dayStart, usage.start.time, usage.end.time)
                }
                hours.forEachIndexed { hour, value ->
                    chartData.dateList.add(Date(dayStart + hour * StatisticBlockBuilder.HOUR))
                    chartData.dataList.add(value)
                }
                chartData.dailyAverage = hours.sum()
            }
            3 -> {
                val calendar = Calendar.getInstance().apply { time = range.first }
                repeat(12) {
                    val monthStart = calendar.time
                    calendar.add(Calendar.MONTH, 1)
                    chartData.dateList.add(monthStart)
                    chartData.dataList.add(totalOf(Pair(monthStart, Date(calendar.timeInMillis - 1))))
                }
                chartData.dailyAverage = average(chartData.total, range)
            }
            else -> {
                val addDay = ChartDateLambda(chartData, this, 0)
                var day = range.first
                while (!day.after(range.second)) {
                    addDay(day)
                    day = DateTimeUtils.addDay(day, 1)
                }
                chartData.dailyAverage = average(chartData.total, range)
            }
        }
    }

    private fun previousPeriod(date: Date): Pair<Date, Date> {
        val calendar = Calendar.getInstance().apply { time = DateTimeUtils.dayRange(date, typeIndex).first }
        when (typeIndex) {
            1 -> calendar.add(Calendar.WEEK_OF_YEAR, -1)
            2 -> calendar.add(Calendar.MONTH, -1)
            3 -> calendar.add(Calendar.YEAR, -1)
            else -> calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        return DateTimeUtils.dayRange(calendar.time, typeIndex)
    }

    /** The app's time from the day of range.first to range.second. */
    private fun totalOf(range: Pair<Date, Date>): Long {
        var total = 0L
        var day = DateTimeUtils.startOfDay(range.first)
        while (!day.after(range.second)) {
            total += dayMillis(day)
            day = DateTimeUtils.addDay(day, 1)
        }
        return total
    }

    /** The app's time on the day of [date]: its daily row, else summed from its usages. */
    fun dayMillis(date: Date): Long {
        val app = app ?: return 0L
        val dayStart = DateTimeUtils.startOfDay(date)
        if (dayStart.time > System.currentTimeMillis()) return 0L
        val realm = loadRealm ?: return 0L
        val daily = AppModelFactory.queryDaily(0, dayStart, listOf(app.packageName), realm, false, false)
        if (daily.isNotEmpty()) return daily.sumOf { it.millis }
        val from = dayStart.time
        val to = from + StatisticBlockBuilder.DAY
        return usages(from, to).sumOf { StatisticBlockBuilder.overlap(it.start.time, it.end.time, from, to) }
    }

    private fun usages(from: Long, to: Long): List<AppUsage> {
        val app = app ?: return emptyList()
        val realm = loadRealm ?: return emptyList()
        return realm.where(AppUsage::class.java)
            .equalTo("packageName", app.packageName)
            .lessThan("start", Date(to))
            .greaterThan("end", Date(from))
            .findAll()
    }

    /** [total] over the range's days up to today. */
    private fun average(total: Long, range: Pair<Date, Date>): Long {
        val last = if (range.second.time > System.currentTimeMillis()) Date() else range.second
        return total / (DateTimeUtils.daysBetween(range.first, last) + 1).coerceAtLeast(1)
    }

    companion object {
        /** The comparison of [total] with the period before ([previous]); none when that had no use. */
        @JvmStatic
        fun compareTip(total: Long, previous: Long): String = when {
            previous == 0L -> ""
            total == previous -> StringResources.getString(R.string.app_statistic_compare_same)
            else -> StringResources.getString(
                if (total > previous) R.string.app_statistic_compare_up else R.string.app_statistic_compare_down,
                (abs(total - previous) * 100.0 / previous).roundToInt()
            )
        }

        /** The app's time on [date] (ChartDateLambda's value of a day). */
        @JvmStatic
        fun toMillis(owner: AppStatisticPresenter, date: Date): Long = owner.dayMillis(date)
    }
}
