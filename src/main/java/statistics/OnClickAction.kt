package statistics

import android.app.Activity
import android.view.View
import app.share.ShareNavigator
import com.solviria.offscreen.focus.statistic.FocusStatisticItemView
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * A statistic card's share icons (kind 1 the pie, 2 the duration chart, 3 the time-of-day blocks:
 * shares that part of the page), and (the palette dot) the pie's next colours.
 */
class OnClickAction(
    val pageData: INewStatisticView.PageData,
    val itemView: FocusStatisticItemView,
    val kind: Int,
) : View.OnClickListener {

    /** The palette dot. */
    constructor(itemView: FocusStatisticItemView, pageData: INewStatisticView.PageData) : this(pageData, itemView, PALETTE)

    override fun onClick(v: View) {
        if (kind == PALETTE) {
            FocusStatisticItemView.cycleColorAndRefresh(itemView, pageData)
            return
        }
        val activity = itemView.context as? Activity ?: return
        ShareNavigator.open(kind - 1, pageData, activity)
    }

    companion object {
        const val PALETTE = 0
    }
}
