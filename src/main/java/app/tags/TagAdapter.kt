package app.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Tag

/**
 * The focus tab's tag grid: a tile per tag, then the "new tag" tile. In [editMode] a tap selects
 * a tag (one at a time) instead of starting a focus on it.
 */
class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<TagItem>()

    /** A tap on the "new tag" tile. */
    var onAddTag: (() -> Unit)? = null

    /** The selection has changed (the selected tags). */
    var onSelectionChanged: ((List<Tag>) -> Unit)? = null

    var editMode = false
        set(value) {
            field = value
            if (!value) items.forEach { it.selected = false }
            notifyDataSetChanged()
            onSelectionChanged?.invoke(selectedTags)
        }

    val selectedTags: List<Tag> get() = items.filter { it.selected }.map { it.tag }

    fun setTags(tags: List<Tag>) {
        val selectedIds = selectedTags.map { it.id }.toSet()
        items.clear()
        tags.mapTo(items) { TagItem(it, it.id in selectedIds) }
        notifyDataSetChanged()
        onSelectionChanged?.invoke(selectedTags)
    }

    /** Selects [item] (or unselects it when selected); unless [multiSelect], every other tag is unselected. */
    fun select(item: TagItem, multiSelect: Boolean) {
        val selected = !item.selected
        if (!multiSelect) items.forEach { it.selected = false }
        item.selected = selected
        notifyDataSetChanged()
        onSelectionChanged?.invoke(selectedTags)
    }

    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_TAG else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TAG) {
            TagViewHolder(inflater.inflate(R.layout.tag_item_view, parent, false), TagViewHolder.Callback(this))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.tag_item_view_add, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            holder.bind(items[position])
        } else {
            holder.itemView.visibility = if (editMode) View.INVISIBLE else View.VISIBLE
            holder.itemView.setOnClickListener { if (!editMode) onAddTag?.invoke() }
        }
    }

    companion object {
        const val TYPE_TAG = 0
        const val TYPE_ADD = 1
    }
}
