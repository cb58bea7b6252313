/*
 * RecyclerView holder wrapping a CustomWebViewBinding; its root view must be a ConstraintLayout,
 * otherwise the cast throws when the holder is built.
 */
package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CustomWebViewBinding
import androidx.recyclerview.widget.RecyclerView

class ProBindingView (
    val binding: CustomWebViewBinding
) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout) {
    /** The callers' other name for binding (MultiTypeAdapter). */
    val mBinding: CustomWebViewBinding
        get() = binding
}
