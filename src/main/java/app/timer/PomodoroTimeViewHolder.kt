/*
 * Wraps a ruler item's binding and gives its root list layout params: the width comes from its
 * content and the height fills the list.
 */
package app.timer

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityAppStatisticListBinding

class PomodoroTimeViewHolder(val binding: ActivityAppStatisticListBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    init {
        (binding.root as ConstraintLayout).layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

}
