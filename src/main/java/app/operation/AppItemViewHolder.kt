package app.operation

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.parcel.StatisticWrapper
import app.ui.AppOperationBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseOverlayView
import androidx.recyclerview.widget.RecyclerView.LayoutParams as MarginLayoutParams

class AppItemViewHolder(
    val viewListener: StatisticWrapper,
    val binding: AppOperationBinding
) : BaseOverlayView(binding.root as ConstraintLayout) {
    /**
     * Rows are inflated with no parent, so the layout root's params are lost; these make each row
     * full width and content height.
     */
    init {
        (binding.root as ConstraintLayout).layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
