package chartholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A statistic chart pager page holding a TimeChartView. */
class TimeChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
