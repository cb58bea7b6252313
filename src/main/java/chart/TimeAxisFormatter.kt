package chart

import android.view.View
import app.chart.AxisValueFormatter
import app.util.DateTimeUtils
import java.util.Date

/** Labels a value (ms from the start of a day) as the clock time [dayStart] + value. */
class TimeAxisFormatter(val dayStart: Long, val chart: View?) : AxisValueFormatter {
    override fun getFormattedValue(value: Float): String = DateTimeUtils.formatTime(Date(dayStart + value.toLong()))
}
