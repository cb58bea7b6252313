package chart

import android.content.Context
import android.util.AttributeSet
import app.chart.StatisticChartView

/**
 * A statistic chart of clock times (a day's first or last pickup): a bar's value is its time in
 * ms from the start of the day, and the value axis reads as clock times (TimeAxisFormatter).
 */
class TimeChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StatisticChartView(context, attrs) {

    override fun axisMaximum(): Float = DAY_MS

    companion object {
        private const val DAY_MS = 24 * 3_600_000f
    }
}
