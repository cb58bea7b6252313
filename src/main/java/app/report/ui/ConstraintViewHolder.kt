package app.report.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChooseTimerBinding

class ConstraintViewHolder(val binding: ChooseTimerBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // -1 is MATCH_PARENT, so each item fills the list in both directions.
        binding.root.layoutParams = RecyclerView.LayoutParams(-1, -1)
    }

    /** [binding] under the name the report adapter reads. */
    val mBinding: ChooseTimerBinding
        get() = binding
}
