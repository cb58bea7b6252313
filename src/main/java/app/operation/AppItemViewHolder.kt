/*
 * Row holder for the app list; click listeners reach the StatisticWrapper through it.
 */
package app.operation

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.parcel.StatisticWrapper
import app.ui.AppOperationBinding
import androidx.recyclerview.widget.RecyclerView

class AppItemViewHolder(
    val viewListener: StatisticWrapper,
    val binding: AppOperationBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    /**
     * Rows are inflated without a parent, so they get full-width, wrap-height params here.
     */
    init {
        (binding.root as ConstraintLayout).layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
