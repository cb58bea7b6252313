/*
 * Feeds a horizontal bar ruler. It copies each item's height into a list at construction and
 * builds each item from a layout by finding its views by id. The bar view is sized to itemWidth
 * once, when the item is made, and to its height on every bind. Callers may edit heights directly,
 * but RecyclerView only redraws after a notify call.
 */
package app.timer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ActivityAppStatisticListBinding
import res.IdRes
import res.LayoutRes

class PomodoroTimeAdapter(
    private val itemWidth: Int,
    dataList: List<PomodoroTimeItem>
) : RecyclerView.Adapter<PomodoroTimeViewHolder>() {

    private val height = mutableListOf<Int>()

    /** The bars' heights, which the ruler replaces when its selection moves. */
    val heights: MutableList<Int> get() = height

    init {
        height += dataList.map {
            it.height
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return height.size
    }

    override fun onBindViewHolder(
        holder: PomodoroTimeViewHolder,
        position: Int
    ) {
        val h = height[position]
        // The binding's horizontal view is the bar. Its height comes from the list on every bind,
        // so recycled items get the right height.
        val layoutParams = (holder.binding.horizontal as View).layoutParams
        layoutParams.height = h
        (holder.binding.horizontal as View).layoutParams = layoutParams
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PomodoroTimeViewHolder {
        // Inflating without a parent drops the layout root's XML layout params;
        // PomodoroTimeViewHolder sets new ones.
        val rootView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.pomodoro_choose_time_item_view, null, false)
        val id = IdRes.pomodoro_choose_time_item_view_bottom_guide_line
        // Each required view is looked up by id, and a missing one fails at once with the id's
        // resource name.
        val guideLine = ViewBindings.findChildViewById<Guideline>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        val id2 = IdRes.pomodoro_choose_time_item_view_horizontal
        val horizontal = ViewBindings.findChildViewById<View>(rootView, id2)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id2)}")
        val vertical = ViewBindings.findChildViewById<View>(rootView, IdRes.pomodoro_choose_time_item_view_vertical)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(IdRes.pomodoro_choose_time_item_view_vertical)}")
        val binding = ActivityAppStatisticListBinding(
            rootView as ConstraintLayout,
            horizontal,
            vertical,
            16
        )
        val layoutParams = horizontal.layoutParams
        // The width is set once here, since every bar shares itemWidth; only the height changes on
        // each bind.
        layoutParams.width = itemWidth
        horizontal.layoutParams = layoutParams
        return PomodoroTimeViewHolder(binding)
    }

}
