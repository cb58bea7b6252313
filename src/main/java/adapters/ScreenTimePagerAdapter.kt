/*
 * Backs a RecyclerView pager with one page per DataSource item, each a full-size ScrollView
 * wrapping a FocusStatisticItemView. Pages are built in onCreateViewHolder and rebound per
 * position with that item's PageData and the current canHorizontalScroll.
 */
package adapters

import android.view.ViewGroup
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import app.datasource.DataSource
import com.solviria.offscreen.focus.statistic.FocusStatisticItemView
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * The screen-time statistic pager: a page a period, each a scrolling FocusStatisticItemView.
 * [canHorizontalScroll] (the name the screen sets it by) puts the pro mask over the pages' cards.
 */
class ScreenTimePagerAdapter(val dataSource: DataSource) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var canHorizontalScroll = false

    override fun getItemCount(): Int = dataSource.getCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = FocusStatisticItemView(parent.context, null)
        val page = ScrollView(parent.context).apply {
            isFillViewport = true
            isVerticalScrollBarEnabled = false
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(itemView)
        }
        return PageHolder(page, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = holder as PageHolder
        // A recycled page keeps its old scroll offset, so it is put back at the top before new
        // data goes in.
        page.itemView.scrollTo(0, 0)
        page.card.setData(dataSource.getItem(position) as INewStatisticView.PageData)
        // Read at bind time, so a change to canHorizontalScroll only reaches pages bound
        // afterwards.
        page.card.showProMask = canHorizontalScroll
    }

    class PageHolder(view: ScrollView, val card: FocusStatisticItemView) : RecyclerView.ViewHolder(view)
}
