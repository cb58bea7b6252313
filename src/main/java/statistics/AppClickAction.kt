/*
 * Opens the page that lists every app for a statistic card's period. The period, pager position
 * and pie items are passed as intent extras.
 */
package statistics

import android.view.View
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.newStatistic.INewStatisticView

/** A statistic card's "view all": the list of every app of the page's period (page 37). */
class AppClickAction(
    val timeRange: Int,
    val pagePosition: Int,
    val itemList: List<INewStatisticView.PieItemData>,
    val view: View,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Uses the context of the card's view, since the clicked view may be null.
        val context = view.context
        // If no intent is registered for the page id, nothing opens.
        val intent = PageTable.intentFor(context, PageId(APP_LIST)) ?: return
        intent.putExtra("timeRange", timeRange)
        intent.putExtra("pagePosition", pagePosition)
        // The items are copied into an ArrayList because this extra requires one.
        intent.putParcelableArrayListExtra("pieItemList", ArrayList(itemList))
        context.startActivity(intent)
    }

    companion object {
        const val APP_LIST = 37
    }
}
