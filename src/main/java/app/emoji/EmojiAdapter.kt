/*
 * Shows a mixed list where String items become section titles and Emoji items become emoji cells.
 * getItemViewType picks the holder kind, onBindViewHolder fills it with text, and
 * onViewAttachedToWindow stretches titles across a staggered grid.
 */
package app.emoji

import adapter.BaseRecyclerAdapter
import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cache.EmojiCache
import com.solviria.offscreen.utils.model.Emoji
import com.solviria.offscreen.view.CustomTextView

class EmojiAdapter : BaseRecyclerAdapter() {

    override fun getItemViewType(position: Int): Int {
        // View type 0 means a title and 1 an emoji; the other methods test these same numbers, so
        // all of them must stay in step.
        return if (items[position] is String) 0 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            TitleViewHolder(CustomTextView(parent.context))
        }else {
            EmojiViewHolder(EmojiAppCompatTextView(parent.context))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super<BaseRecyclerAdapter>.onBindViewHolder(holder, position)
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            (holder as TitleViewHolder).titleView.text = items[position] as String
        }else {
            val emoji = items[position] as Emoji
            // EmojiCache turns the Emoji model into the text the emoji view draws.
            val emojiStr = EmojiCache.toText(emoji)
            (holder as EmojiViewHolder).emojiView.text = emojiStr
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams
        // Only staggered-grid params carry a span flag; under other layout managers the views are
        // left as they are.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // Titles take the whole row.
            layoutParams.isFullSpan = holder.itemViewType == 0
            itemView.layoutParams = layoutParams
        }
    }
}
