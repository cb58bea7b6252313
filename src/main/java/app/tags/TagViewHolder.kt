package app.tags

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import focustype.FocusTypeHolder
import app.util.DateTimeUtils
import app.statistic.ActionClickListener

/**
 * A tag tile: the tag's icon, title and timer. A tap starts focusing on the tag, or in edit mode
 * selects it (through [callback]'s adapter).
 */
class TagViewHolder(itemView: View, val callback: Callback) : RecyclerView.ViewHolder(itemView) {

    /** What the tile reports to: the grid's adapter. */
    class Callback(val adapter: TagAdapter)

    private val icon: TagIconView = itemView.findViewById(R.id.tag_item_view_icon)
    private val title: TextView = itemView.findViewById(R.id.tag_item_view_title)
    private val timer: TextView = itemView.findViewById(R.id.tag_item_view_timer)

    fun bind(item: TagItem) {
        icon.setTagData(item.tag)
        title.text = item.tag.compactTitle()
        val event = item.tag.getTimerEvent()
        val duration = event.pomodoroTimer?.duration ?: event.countdownTimer?.duration
        val type = FocusTypeHolder.translate(item.tag.typeString)
        timer.text = if (duration != null && duration > 0) type + ", " + DateTimeUtils.formatDuration(duration) else type
        itemView.isSelected = callback.adapter.editMode && item.selected
        itemView.setOnClickListener(ActionClickListener(7, this, item))
    }
}
