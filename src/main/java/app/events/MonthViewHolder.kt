package app.events

import androidx.recyclerview.widget.RecyclerView

/** A calendar day cell's holder; [binding] is its MonthItemView. */
class MonthViewHolder(val binding: MonthItemView) : RecyclerView.ViewHolder(binding)
