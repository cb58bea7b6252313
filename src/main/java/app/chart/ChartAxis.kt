package app.chart

import android.graphics.DashPathEffect

/** The value axis of a statistic chart: how its labels read and how its grid lines look. */
class ChartAxis {
    /** Turns a value into its label; null lets the chart format values as its data says. */
    var valueFormatter: AxisValueFormatter? = null
    var gridColor: Int = 0xFFE3E5E9.toInt()
    var gridLineWidth: Float = 1f
    var gridDashPathEffect: DashPathEffect? = null
    var textColor: Int = 0xFF7A808A.toInt()
    /** Grid lines above the base line. */
    var labelCount: Int = 3
}

/** Turns a chart value into the text of its label. */
fun interface AxisValueFormatter {
    fun getFormattedValue(value: Float): String
}
