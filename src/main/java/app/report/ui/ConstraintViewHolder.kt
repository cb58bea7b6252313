package app.report.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChooseTimerBinding

class ConstraintViewHolder(val binding: ChooseTimerBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Each item fills the list in both directions.
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** [binding] under the name the report adapter reads. */
    val mBinding: ChooseTimerBinding
        get() = binding
}
