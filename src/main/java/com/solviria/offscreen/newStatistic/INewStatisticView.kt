package com.solviria.offscreen.newStatistic

import android.os.Parcelable
import app.util.DateTimeUtils
import com.solviria.offscreen.view.chart.ChartData
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A statistic pager page (the screen-time and app statistic screens) and the data of one page.
 */
interface INewStatisticView {

    /** The pages' data changed (pro status): rebuild the pages shown. */
    fun refreshPages()

    /**
     * One page: one period ([timeRange] 0 a day, 1 a week, 2 a month, 3 a year) at [pagePosition]
     * of the pager (Int.MAX_VALUE - 1 is the current period), starting at [date].
     * @param loadState 0 not loaded yet, 1 loaded.
     * @param pageDataType 0 a focus statistic page, 1 a screen-time page (its share card shows the
     * overview totals).
     */
    @Parcelize
    class PageData @JvmOverloads constructor(
        val timeRange: Int,
        val pagePosition: Int,
        val date: Date,
        val overviewData: OverviewData,
        val pieListData: PieListData?,
        val chartData: ChartData,
        val blockListData: BlockListData,
        @JvmField val otherData: Parcelable? = null,
        val loadState: Int = 0,
        val pageDataType: Int = 1,
    ) : Parcelable {
        fun getOtherData(): Parcelable? = otherData
    }

    /** The numbers at the top of a page: a title and a value each, in the same order. */
    @Parcelize
    class OverviewData(
        val titleList: List<String>,
        val valueList: List<String>,
    ) : Parcelable

    /**
     * The share of each type (app or tag) in a page's time, largest first.
     * @param totalDuration the day's time in the middle of the pie, or null to show none.
     * @param maxShowCount rows listed on the page; the rest are behind "view all".
     */
    @Parcelize
    class PieListData @JvmOverloads constructor(
        val title: String,
        val itemList: List<PieItemData>,
        val totalDuration: Long? = null,
        val maxShowCount: Int = DEFAULT_MAX_SHOW_COUNT,
    ) : Parcelable {
        companion object {
            const val DEFAULT_MAX_SHOW_COUNT = 5
        }
    }

    /** One type of a pie: its time, its title and what it is (an App or a Tag). */
    @Parcelize
    class PieItemData(
        val duration: Long,
        val title: String,
        val data: Parcelable,
    ) : Parcelable

    /**
     * When in the day the time was spent: the blocks of [itemList] over the page's period.
     * @param typeIndex the page's range (0 day, 1 week, 2 month, 3 year), also read as [timeRange].
     */
    @Parcelize
    class BlockListData(
        val title: String,
        val typeIndex: Int,
        val date: Date,
        val itemList: MutableList<BlockItemData>,
    ) : Parcelable {
        val timeRange: Int
            get() = typeIndex

        companion object {
            /** The block kind a range shows: an hour's blocks for a day, else a day's hours. */
            @JvmStatic
            fun typeOf(typeIndex: Int): Int = if (typeIndex == 0) BlockItemData.TYPE_HOUR else BlockItemData.TYPE_DAY

            /** The first day of the current period of [timeRange] (today, this week, month or year). */
            @JvmStatic
            fun rangeStart(timeRange: Int): Date = DateTimeUtils.dayRange(Date(), timeRange).first
        }
    }

    /**
     * Time spent in one block of the day: [start] to [end] (ms from the day's start) on the day
     * [dayIndex] of the period, [duration] ms of it used.
     */
    @Parcelize
    class BlockItemData(
        val type: Int,
        val dayIndex: Int,
        val start: Long,
        val end: Long,
        val duration: Long,
    ) : Parcelable {
        companion object {
            /** One day: blocks of an hour. */
            const val TYPE_HOUR = 0

            /** Several days: each hour of the day summed over the period's days. */
            const val TYPE_DAY = 1
        }
    }
}
