package com.solviria.offscreen.view.chart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * The bars of one chart: one value of [dataList] for each day or hour of [dateList], in order.
 * @param timeRange the page's range: 0 a day (one bar an hour), 1 a week, 2 a month (one bar a day),
 * 3 a year (one bar a day, or a month where the builder sums months).
 * @param dataType what a value is: [TYPE_COUNT] a count (pickups), [TYPE_TIME] a clock time, anything
 * else a duration in ms.
 * @param limit a limit line drawn across the bars, or null.
 */
@Parcelize
class ChartData @JvmOverloads constructor(
    val dateList: MutableList<Date> = ArrayList(),
    val timeRange: Int = 0,
    val dataType: Int = 0,
    var limit: Long? = null,
    val dataList: MutableList<Long> = ArrayList(),
    var title: String = "",
    /** The average of a day over the range (or the day's total for a day page); set by the builder. */
    var dailyAverage: Long? = null,
) : Parcelable {

    val isCount: Boolean
        get() = dataType == TYPE_COUNT

    /** The largest value, or 0 without values. */
    val maxValue: Long
        get() = dataList.maxOrNull() ?: 0L

    val total: Long
        get() = dataList.sum()

    companion object {
        /** Values are counts. */
        const val TYPE_COUNT = 1

        /** Values are clock times: ms from the start of the day. */
        const val TYPE_TIME = 6

        /** Values are durations in ms. */
        const val TYPE_DURATION = 9
    }
}
