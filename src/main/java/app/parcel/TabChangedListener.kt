package app.parcel

import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.view.TextSegmentTabLayout
import tab.TabItem

/**
 * The range tabs of a statistic pager screen. The tabs run year, month, week, day (0 to 3) while a
 * range index runs day, week, month, year, so tab i is range 3 - i. A change moves the pager to the
 * page last seen for that range and rebinds the pages.
 */
class TabChangedListener(val activity: NewStatisticBaseActivity) : TextSegmentTabLayout.OnTextTabChangedListener {
    override fun onTabChanged(index: Int, tab: TabItem) {
        val presenter = activity.statisticPresenter
        val typeIndex = rangeOfTab(index)
        if (presenter.typeIndex == typeIndex) return
        presenter.typeIndex = typeIndex
        val pager = activity.binding.pager as ViewPager2
        pager.adapter?.notifyDataSetChanged()
        pager.setCurrentItem(presenter.getLastPosition(), false)
        presenter.updateTitle()
    }

    companion object {
        @JvmStatic
        fun rangeOfTab(tabIndex: Int): Int = 3 - tabIndex

        @JvmStatic
        fun tabOfRange(typeIndex: Int): Int = 3 - typeIndex
    }
}
