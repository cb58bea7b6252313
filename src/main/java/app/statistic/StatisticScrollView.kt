/*
 * Wraps one AppStatisticItemView in a ScrollView that stretches it to the viewport height when it
 * is shorter, hides the scrollbar and fills its parent.
 */
package app.statistic

import android.content.Context
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView

class StatisticScrollView(context: Context) : ScrollView(context) {

    val itemView: AppStatisticItemView = AppStatisticItemView(context, null)

    init {
        isFillViewport = true
        isVerticalScrollBarEnabled = false
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(itemView)
    }
}
