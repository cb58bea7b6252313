/*
 * Adds one chart point per date: the date goes to dateList, and the value toMillis gives for it
 * goes to dataList, keeping both lists index-aligned. Both kind branches run the same code.
 */
package app.statistic

import com.solviria.offscreen.newStatistic.app.AppStatisticPresenter
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

class ChartDateLambda(val chartData: ChartData, val owner: AppStatisticPresenter, val kind: Int) : Function1<Date, Any?> {

    override fun invoke(p1: Date): Any? {
        when (kind) {
            0 -> {
                return chartData.dateList.add(p1)?.run { chartData.dataList.add(AppStatisticPresenter.toMillis(owner, p1))}
            }

            else -> {
                return chartData.dateList.add(p1)?.run { chartData.dataList.add(AppStatisticPresenter.toMillis(owner, p1))}
            }
        }
    }
}
