/*
 * Opens a popup menu next to a timeline row's more button so the entry can be edited, deleted or
 * reassigned. On each click it builds an ItemMenuPopup inside a PopupWindow, picks a title and a
 * list of actions from the entry's isFocus flag and type, and attaches the click handler that
 * carries out the chosen action with the row's Realm. The screen size is read once into AppUtils
 * and reused on later clicks. The popup opens below the button, or above it when its estimated
 * height would reach the bottom of the screen.
 */
package app.timeline.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.actions.DeleteItemClickListener
import app.databinding.TimelineItemBinding
import app.device.AppUtils
import app.lifecycle.StringResources
import app.model.TimelineItem
import app.popup.PopupItemClickListener
import app.model.AppModelFactory
import com.solviria.offscreen.R
import io.realm.Realm

/**
 * Used to edit timeline data
 */
class TimelineItemMenuListener(val holder: TimelineItemViewHolder, val binding: TimelineItemBinding,
                               val timelineItem: TimelineItem, val pairedItem: TimelineItem?,
                               val realm: Realm
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context

        val iv = binding.more as FrameLayout

        // Tags listed from realm with the arguments 4 and true; they go to the popup along with
        // the actions in every branch except type 1, which passes an empty list.
        val typeList = AppModelFactory.listTags(4, realm, true)

        var items = listOf<TimelineMenuItem>()

        val itemMenuPopup = ItemMenuPopup(activity)
        // the screen width is measured once and cached
        if (AppUtils.screenWidth < 0) {
            val metrics = DisplayMetrics()
            (StringResources.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            AppUtils.screenWidth = metrics.widthPixels
        }
        val w = AppUtils.screenWidth
        // The popup is 66 percent of the real screen width, truncated: on a 1080 px wide screen,
        // 1080 * 0.66 = 712.8 gives 712 px.
        val effectW = (w * 0.66).toInt()
        val pw = PopupWindow(itemMenuPopup, effectW, ViewGroup.LayoutParams.WRAP_CONTENT)

        // An empty background drawable together with the focusable and outside-touchable flags
        // lets a touch outside the window dismiss it.
        pw.setBackgroundDrawable(BitmapDrawable())
        pw.isFocusable = true
        pw.isOutsideTouchable = true // make touch outside be detected
        pw.setOnDismissListener(null)

        // The title checks isFocus first, but the action branches below check type 7 first, so a
        // type 7 entry with isFocus set gets the pickup title with the edit and delete actions.
        val title = when {
            timelineItem.isFocus -> {
                R.string.time_line_operation_modify_pickup
            }
            timelineItem.type == 2 -> {
                R.string.time_line_operation_modify_detox
            }
            timelineItem.type == 7 -> {
                R.string.time_line_operation_modify_focus
            }
            else -> {
                R.string.time_line_operation_modify_sleep
            }
        }

        itemMenuPopup.setTitle(title)
        // items
        if (timelineItem.type == 7) {
            // Edit and delete share one PopupItemClickListener created with the value 6.
            items = listOf(
                TimelineMenuItem(
                    StringResources.getString(R.string.time_line_operation_edit),
                    R.color.textColorPrimary
                ),
                TimelineMenuItem(StringResources.getString(R.string.delete), R.color.red_warning)
            )
            itemMenuPopup.setItems(items, typeList)
            itemMenuPopup.setOnItemClickListener(
                PopupItemClickListener(
                    pw,
                    timelineItem,
                    itemMenuPopup,
                    6
                )
            )
        } else if(timelineItem.isFocus) {
            // Focus entries that are not type 7 only offer delete.
            items = listOf(
                TimelineMenuItem(
                    StringResources.getString(R.string.delete),
                    R.color.red_warning
                )
            )
            itemMenuPopup.setItems(items, typeList)
            itemMenuPopup.setOnItemClickListener(
                DeleteItemClickListener(
                    4,
                    pw,
                    timelineItem,
                    realm,
                    itemMenuPopup
                )
            )
        } else if (timelineItem.type == 2 && pairedItem != null) {
            // The set-as-sleep and set-as-break actions need the paired entry, so without one
            // these branches are skipped. The last argument, 0 or 1, is what separates the two
            // actions.
            items = listOf(TimelineMenuItem(StringResources.getString(R.string.time_line_operation_set_as_sleep), R.color.textColorPrimary))

            itemMenuPopup.setItems(items, typeList)
            itemMenuPopup.setOnItemClickListener(
                SetAsItemClickListener(
                    pw,
                    itemMenuPopup,
                    timelineItem,
                    pairedItem,
                    realm,
                    0
                )
            )
        }else if (timelineItem.type == 1 && pairedItem != null) {
            items = listOf(TimelineMenuItem(StringResources.getString(R.string.time_line_operation_set_as_break), R.color.textColorPrimary))

            itemMenuPopup.setItems(items, emptyList())
            itemMenuPopup.setOnItemClickListener(
                SetAsItemClickListener(
                    pw,
                    itemMenuPopup,
                    timelineItem,
                    pairedItem,
                    realm,
                    1
                )
            )
        }
        
        // When no branch matched, setItems was not called for this popup.
        pw.isOutsideTouchable = true

        // show
        val location = IntArray(2)
        iv.getLocationOnScreen(location)

        val padding = ItemMenuPopup.padding

        val renderItemCount = itemMenuPopup.getDataListSize()
        // At most five rows count toward the height estimate. Example: 3 rows of 48 px with
        // padding 16 give 160 px, and 8 rows give 5 * 48 + 16 = 256 px.
        val c = if (renderItemCount > 5) {
            5
        } else {
            renderItemCount
        }

        val itemOnePx = StringResources.getDimen(R.dimen.time_line_operation_item_height)
        val popupWindowHeight = c * itemOnePx + padding
        val itemBottomY = location[1] + popupWindowHeight
        // the screen height is measured once and cached
        if (AppUtils.screenHeight < 0) {
            val metrics = DisplayMetrics()
            (StringResources.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            AppUtils.screenHeight = metrics.heightPixels
        }
        val h = AppUtils.screenHeight
        // up is true when the estimated bottom, the button's top y plus the popup height, reaches
        // the screen height; for example, a button at y = 1800 with a 160 px popup on a 1920 px
        // screen gives 1960 >= 1920.
        val up = itemBottomY >= h

        // The popup is anchored at the button's end edge and shifted left by the x margin. When up
        // is true, a y offset of minus the button height minus the popup height moves it from
        // below the button to above it; otherwise it drops by the y margin.
        pw.showAsDropDown(
            iv,
            -StringResources.getDimen(R.dimen.time_line_operation_window_x_margin),
            if (up) { - iv.height - popupWindowHeight } else StringResources.getDimen(R.dimen.time_line_operation_window_y_margin),
            Gravity.END
        )
    }
}
