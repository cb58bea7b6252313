/*
 * Binds timeline entries to rows of a RecyclerView list. onCreateViewHolder inflates the row
 * layout and wraps its child views in a TimelineItemBinding, and onBindViewHolder fills that
 * binding from the entry at the given index. setData stores the new list through the base adapter
 * and remembers the first entry of type 5 in sleepItem. Each later bind reads sleepItem to decide
 * whether a type 2 entry gets a menu button. That button opens a TimelineItemMenuListener popup
 * that edits entries through the Realm owned by the activity's presenter, and type 7 rows also get
 * a row click routed through AdapterItemClickListener.
 */
package app.timeline.ui

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseListAdapter
import app.databinding.TimelineItemBinding
import app.lifecycle.StringResources
import app.model.TimelineItem
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.timeline.TimelineActivity
import com.solviria.offscreen.view.CustomTextView
import io.realm.Realm

class TimelineItemAdapter(val timelineActivity: TimelineActivity, val activity: Activity
): BaseListAdapter<TimelineItem>() {

    /**
     * First entry of type 5 in the last list passed to setData, or null when there is none; it is
     * handed to the menu listener as the paired entry.
     */
    var sleepItem: TimelineItem? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        holder as TimelineItemViewHolder
        super.onBindViewHolder(holder, index)

        val binding = holder.binding
        // Only the final row hides its connecting line, so the line never runs past the end of the
        // list.
        val isLastItem = index == dataList.lastIndex
        val item = dataList[index] as TimelineItem

        val sleep = sleepItem

        val realm: Realm = timelineActivity.presenter.realm

        // isEnd
        (binding.line as View).visibility = if (isLastItem) View.GONE else View.VISIBLE

        // background
        val iconBkg = if (item.type == 2) R.drawable.time_line_item_view_icon_stroke_bkg else R.drawable.time_line_item_view_icon_bkg
        (binding.iconLayout as FrameLayout).setBackgroundResource(iconBkg)

        // emoji icon
        val emojiView = binding.emoji as EmojiAppCompatTextView
        val iconView = binding.icon as ImageView
        // An emoji takes precedence over the icon resource, and exactly one of the two views is
        // visible; with no emoji and no iconRes the image is cleared so a reused row does not keep
        // the previous entry's picture.
        if (!TextUtils.isEmpty(item.emoji)) {
            emojiView.text = item.emoji
            emojiView.visibility = View.VISIBLE
            iconView.visibility = View.GONE
        } else {
            emojiView.visibility = View.GONE
            iconView.visibility = View.VISIBLE

            val icId = item.iconRes
            if (icId != null) {
                iconView.setImageResource(icId)
            } else {
                iconView.setImageDrawable(null)
            }
        }

        // icon
        val lp = iconView.layoutParams
        // The focus_detail_fail icon uses the big size; the width then copies the height, so the
        // icon is always square.
        val icSize = if (item.iconRes == R.drawable.focus_detail_fail) {
            R.dimen.time_line_item_view_big_icon_size
        } else {
            R.dimen.time_line_item_view_icon_size
        }

        lp.height = StringResources.getDimen(icSize)
        lp.width = lp.height
        iconView.layoutParams = lp

        // title
        (binding.title as CustomTextView).text = item.title

        // message 1
        (binding.msg as CustomTextView).text = item.message
        // message 2
        val msg1 = item.subMessage.toString()
        val msg1View = binding.msg1 as CustomTextView
        msg1View.text = msg1

        // If subMessage is null, toString gives the text "null", but TextUtils.isEmpty treats null
        // as empty, so the view is hidden and that text never shows.
        msg1View.visibility = if (TextUtils.isEmpty(item.subMessage)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // time
        val timeView = binding.time as CustomTextView
        // Entries with a non-empty tag hide the time instead of showing the formatted item.time.
        if (TextUtils.isEmpty(item.tag)) {
            timeView.visibility = View.VISIBLE
            timeView.text = DateTimeUtils.formatTime(item.time)
        } else {
            timeView.visibility = View.GONE
        }

        // more menu
        val more = binding.more as FrameLayout
        // Example: with sleep.time = 1000, a type 2 entry at time 1200 gets the menu, while one at
        // 1000 or earlier does not; with no sleep entry, no type 2 entry gets one.
        val isDetoxOrProTag = item.type in listOf(3, 5, 4, 1, 7)
        if (isDetoxOrProTag || (sleep != null && item.type == 2 && item.time > sleep.time)) {
            more.visibility = View.VISIBLE
            more.setOnClickListener(TimelineItemMenuListener(holder, binding, item, sleep, realm))
        } else {
            more.visibility = View.GONE
            // Rows are reused, so both branches set the listener, and this branch drops the one
            // left from an earlier entry.
            more.setOnClickListener(null)
        }

        // onClick
        val itemData = dataList[index] as TimelineItem
        // Only type 7 rows react to a click; the listener gets this adapter, the row index and the
        // value 1. Other rows have the listener removed because the holder may have been bound to
        // a type 7 entry before.
        if (itemData.type == 7) {
            holder.itemView.setOnClickListener(AdapterItemClickListener(this, index, 1))
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, index: Int): RecyclerView.ViewHolder {
        // Inflating with no parent gives the root no list layout params, and
        // TimelineItemViewHolder sets them.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.time_line_item_view, null, false)

        // look up every child view; id keeps the one that was not found
        var id = R.id.time_line_item_view_bottom_place_holder
        // The nested checks keep id set to the last view looked up, so if any lookup returns null
        // the exception below names exactly that view. The bottom placeholder is only checked for
        // presence and is not passed to the binding.
        if (ViewBindings.findChildViewById<View>(itemView, id) != null) {
            id = R.id.time_line_item_view_emoji
            val emoji = ViewBindings.findChildViewById<EmojiAppCompatTextView>(itemView, id)
            if (emoji != null) {
                id = R.id.time_line_item_view_icon
                val icon = ViewBindings.findChildViewById<ImageView>(itemView, id)
                if (icon != null) {
                    id = R.id.time_line_item_view_icon_layout
                    val iconLayout = ViewBindings.findChildViewById<FrameLayout>(itemView, id)
                    if (iconLayout != null) {
                        id = R.id.time_line_item_view_line
                        val line = ViewBindings.findChildViewById<View>(itemView, id)
                        if (line != null) {
                            id = R.id.time_line_item_view_more
                            val more = ViewBindings.findChildViewById<FrameLayout>(itemView, id)
                            if (more != null) {
                                id = R.id.time_line_item_view_msg
                                val msg = ViewBindings.findChildViewById<CustomTextView>(itemView, id)
                                if (msg != null) {
                                    id = R.id.time_line_item_view_msg1
                                    val msg1 = ViewBindings.findChildViewById<CustomTextView>(itemView, id)
                                    if (msg1 != null) {
                                        id = R.id.time_line_item_view_time
                                        val time = ViewBindings.findChildViewById<CustomTextView>(itemView, id)
                                        if (time != null) {
                                            id = R.id.time_line_item_view_title
                                            val title = ViewBindings.findChildViewById<CustomTextView>(itemView, id)
                                            if (title != null) {
                                                val binding = TimelineItemBinding(
                                                    itemView as ConstraintLayout, emoji, icon, iconLayout, line,
                                                    more, msg, msg1, time, title, 3
                                                )
                                                return TimelineItemViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }

    override fun setData(newDataList: List<TimelineItem>) {
        super.setData(newDataList)

        // The first match wins; with no type 5 entry, sleepItem becomes null, and the next bind
        // hides the menu on every type 2 row.
        sleepItem = newDataList.find { it.type == 5 }
        newDataList.find { it.type == 4 }
    }
}
