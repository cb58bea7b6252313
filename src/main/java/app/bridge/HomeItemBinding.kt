/*
 * Looks up the six child views of a home event card by id once, in bind, and holds them with the
 * card's root, so callers read fields instead of searching the view tree.
 */
package app.bridge

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/** The views of home_event_item_view: one card of the home page's event grid. */
class HomeItemBinding(
    private val rootView: View,
    val homeEventItemViewContentLayout: View,
    val homeEventItemViewIcon: ImageView,
    val homeEventItemViewTitle: TextView,
    val homeEventItemViewMsg: TextView,
    val homeEventItemViewMsg1: TextView,
    val homeEventItemViewVipIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Every id must exist in the layout: a null from findViewById fails the constructor's
         * non-null parameters at once.
         */
        @JvmStatic
        fun bind(root: View): HomeItemBinding = HomeItemBinding(
            root,
            root.findViewById(R.id.home_event_item_view_content_layout),
            root.findViewById(R.id.home_event_item_view_icon),
            root.findViewById(R.id.home_event_item_view_title),
            root.findViewById(R.id.home_event_item_view_msg),
            root.findViewById(R.id.home_event_item_view_msg1),
            root.findViewById(R.id.home_event_item_view_vip_icon),
        )
    }
}
