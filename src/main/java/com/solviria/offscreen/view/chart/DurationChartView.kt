package com.solviria.offscreen.view.chart

import android.content.Context
import android.util.AttributeSet
import app.chart.StatisticChartView
import app.parcel.StatisticWrapper
import chart.ChartStyle

/**
 * The statistic bar chart of times and counts (screen time, pickups, an app's time). A selected
 * bar is passed on, through StatisticWrapper, to the value listener the screen set (the statistic
 * screen shows the bar's hour or day over the chart).
 */
class DurationChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StatisticChartView(context, attrs) {

    init {
        ChartStyle.styleChart(this)
        setOnChartValueSelectedListener(StatisticWrapper(SELECTION, this))
    }

    companion object {
        /** The StatisticWrapper kind that reads this chart's selection. */
        const val SELECTION = 25
    }
}
