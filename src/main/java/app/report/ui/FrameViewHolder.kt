package app.report.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeBinding

class FrameViewHolder(val binding: HomeBinding) : RecyclerView.ViewHolder(binding.containerLayout) {
    init {
        // -1 is MATCH_PARENT, so each item fills the list in both directions.
        binding.containerLayout.layoutParams = RecyclerView.LayoutParams(-1, -1)
    }

    /** [binding] under the name the report adapter reads, typed as the daily report layout holds it. */
    val mBinding = ReportDailyBinding(binding)
}
