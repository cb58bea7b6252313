/*
 * Holds one timeline row's binding and gives the row root full list width and content height,
 * since the adapter inflates rows without a parent.
 */
package app.timeline.ui

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TimelineItemBinding

class TimelineItemViewHolder(val binding: TimelineItemBinding): RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }
}
