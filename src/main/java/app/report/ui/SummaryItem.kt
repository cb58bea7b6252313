package app.report.ui

import app.page.BaseDelegate
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

/**
 * Holds display-ready strings for one summary page. showDataView may be null as well as true or
 * false.
 */
class SummaryItem(
    title: String,
    val date: Date,
    val dateTips: String,
    val avgTitle: String,
    val avgValue: String,
    val totalTitle: String,
    val totalValue: String,
    val chartData: ChartData,
    val bottomTips: String,
    val showDataView: Boolean?,
) : BaseDelegate(title) {
    /** The trend: true up on the period before, false down, null neither. */
    var highlight: Boolean? = null

    /** [bottomTips] under the name the report pages read. */
    val mBottomTips: String
        get() = bottomTips
}
