package app.timeline.ui

import android.view.View
import com.solviria.offscreen.home.HomeEventLayout

/**
 * A row click chosen by kind. Kind 0: an operation of a timeline row's menu, reported by its index to
 * the menu's listener (the target is its TimeLineDataSource). Kind 4: a card of the home event grid,
 * reported by its index to the grid's item click listener.
 */
class FocusItemClickListener(val target: Any?, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as TimeLineDataSource).listener?.onItemClick(position)
            4 -> (target as HomeEventLayout).itemClickListener?.onItemClick(v, position)
            else -> throw UnsupportedOperationException("FocusItemClickListener kind $kind")
        }
    }
}
