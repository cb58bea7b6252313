package chartholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A statistic chart pager page holding a DurationChartView. */
class DurationChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
