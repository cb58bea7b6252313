package app.statistic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A page of the app statistic pager (a StatisticScrollView). */
class StatisticViewHolder(view: View) : RecyclerView.ViewHolder(view)
