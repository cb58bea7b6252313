package app.report.ui

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.lifecycle.StringResources
import app.parcel.StatisticWrapper
import app.text.PeriodTitles
import app.time.PageDates
import app.util.DateTimeUtils
import chart.StatisticBlockBuilder
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.presenter.BasePresenter
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.newStatistic.app.AppStatisticPresenter
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Calendar
import java.util.Date

/**
 * The report screen: a pager of reports of one range ([type] 0 daily, 1 weekly, 2 monthly,
 * 3 yearly), its last page the current period. A daily page is the day's Daily report (or
 * [EMPTY_DAILY] while there is none); the others sum the period's screen time (SummaryItem).
 */
class ReportPresenter(timeRange: Int) : BasePresenter<ReportView>() {

    var type: Int = timeRange.coerceIn(0, 3)
        private set

    val typeIndex: Int
        get() = type

    val selectedRange: Int
        get() = type

    /** The page last seen for each range. */
    val typeLimits = HashMap<Int, Int>()

    /** The pager's pages. */
    val reportPages = StatisticWrapper(PAGES, this)

    private val summaries = HashMap<Pair<Int, Int>, SummaryItem>()

    /** The daily report of the day at [position], or EMPTY_DAILY while there is none. */
    fun getDayItem(position: Int): DailyItem {
        val date = PageDates.dateAt(0, position)
        val realm = Realm.getDefaultInstance()
        try {
            val daily = realm.where(Daily::class.java).equalTo("date", date).findFirst()
                ?: return EMPTY_DAILY
            return DailyItem(date, DateTimeUtils.formatDate(date, true), daily)
        } finally {
            realm.close()
        }
    }

    /** The weekly, monthly or yearly report at [position]. */
    fun getRangeItem(position: Int): SummaryItem = summaries.getOrPut(Pair(type, position)) {
        val date = PageDates.dateAt(type, position)
        val realm = Realm.getDefaultInstance()
        try {
            val builder = StatisticBlockBuilder(realm, StatisticBlockBuilder.SCREEN_TIME)
            val chart = ChartData(ArrayList(), type, ChartData.TYPE_DURATION, null, ArrayList())
            fill(builder, date, chart)
            val previous = ChartData(ArrayList(), type, ChartData.TYPE_DURATION, null, ArrayList())
            fill(builder, previousPeriod(date), previous)
            val total = chart.total
            val before = previous.total
            val tips = AppStatisticPresenter.compareTip(total, before)
            SummaryItem(
                StringResources.getString(TITLES[type]), date, PeriodTitles.format(date, type),
                StringResources.getString(R.string.report_item_average),
                DateTimeUtils.formatDuration(chart.dailyAverage ?: 0L, false, true, false),
                StringResources.getString(R.string.report_item_total),
                DateTimeUtils.formatDuration(total, false, true, false),
                chart, tips, true
            ).apply { highlight = if (before == 0L || total == before) null else total > before }
        } finally {
            realm.close()
        }
    }

    private fun fill(builder: StatisticBlockBuilder, date: Date, chart: ChartData) = when (type) {
        1 -> builder.fillWeek(ArrayList(), ArrayList(), ArrayList(), date, chart)
        2 -> builder.fillMonth(ArrayList(), ArrayList(), ArrayList(), date, chart)
        else -> builder.fillYear(ArrayList(), ArrayList(), ArrayList(), date, chart)
    }

    private fun previousPeriod(date: Date): Date {
        val calendar = Calendar.getInstance().apply { time = date }
        when (type) {
            1 -> calendar.add(Calendar.WEEK_OF_YEAR, -1)
            2 -> calendar.add(Calendar.MONTH, -1)
            else -> calendar.add(Calendar.YEAR, -1)
        }
        return calendar.time
    }

    fun getLastPosition(): Int = typeLimits[type] ?: PageDates.NEWEST

    /**
     * The loaded report DispatchLambda's fallback kind shows, while [isActive] (no caller builds that kind): the
     * pages load their own items, so none is kept here.
     */
    val currentData: Any? get() = null

    fun isActive(): Boolean = isViewAttached()

    override fun onViewAttached() {
        val activity = mvpView as ReportActivity
        activity.binding.pager.setCurrentItem(getLastPosition(), false)
        updateTitle()
    }

    /** Shows range [range]: its page last seen. */
    fun selectRange(range: Int) {
        if (range == type) return
        type = range.coerceIn(0, 3)
        summaries.clear()
        if (!isViewAttached()) return
        val pager = (mvpView as ReportActivity).binding.pager as ViewPager2
        pager.adapter?.notifyDataSetChanged()
        pager.setCurrentItem(getLastPosition(), false)
        updateTitle()
    }

    /** The title bar's range text. */
    fun updateTitle() {
        if (!isViewAttached()) return
        (mvpView as ReportActivity).binding.titleRange.text = StringResources.getString(RANGES[type])
    }

    companion object {
        /** The StatisticWrapper kind of the report pages. */
        const val PAGES = 1

        /** The day page shown while a day has no report yet. */
        @JvmField
        val EMPTY_DAILY = DailyItem(Date(0), "", null)

        private val TITLES = intArrayOf(
            R.string.report_item_daily_title, R.string.report_item_weekly_title,
            R.string.report_item_monthly_title, R.string.report_item_yearly_title
        )
        private val RANGES = intArrayOf(
            R.string.report_range_daily, R.string.report_range_weekly, R.string.report_range_monthly, R.string.report_range_yearly
        )
    }
}
