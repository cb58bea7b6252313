package app.report.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeBinding

class FrameViewHolder(val binding: HomeBinding) : RecyclerView.ViewHolder(binding.containerLayout) {
    init {
        // Each item fills the list in both directions.
        binding.containerLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** [binding] under the name the report adapter reads, typed as the daily report layout holds it. */
    val mBinding = ReportDailyBinding(binding)
}
