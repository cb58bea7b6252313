package chart

import app.chart.StatisticChartView
import app.lifecycle.StringResources
import com.solviria.offscreen.R
import marker.ChartMarker

/** The look the statistic charts share. */
object ChartStyle {
    /** Colours from the app's theme, four grid lines, and a value marker. */
    @JvmStatic
    fun styleChart(chart: StatisticChartView) {
        chart.barColor = StringResources.getColor(R.color.blue_accent_color)
        chart.barDimColor = chart.barColor and 0x00FFFFFF or 0x66000000
        chart.limitColor = StringResources.getColor(R.color.red_warning)
        chart.labelColor = StringResources.getColor(R.color.textColorSecondary)
        chart.axisLeft.textColor = chart.labelColor
        chart.axisLeft.gridColor = StringResources.getColor(R.color.time_chart_view_grid_line_bkg)
        chart.axisLeft.labelCount = 4
        chart.setMarker(ChartMarker(StringResources.getColor(R.color.textColorPrimary)))
    }
}
