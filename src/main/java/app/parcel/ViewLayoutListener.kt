package app.parcel

import android.view.ViewTreeObserver
import com.solviria.offscreen.view.TextSegmentTabLayout

/**
 * Once the range tabs of a statistic pager screen are laid out (kind 0), selects the tab of the
 * presenter's range and shows its title; it then takes itself off.
 */
class ViewLayoutListener(val tabs: TextSegmentTabLayout, val activity: NewStatisticBaseActivity, val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        tabs.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val presenter = activity.statisticPresenter
        tabs.select(TabChangedListener.tabOfRange(presenter.typeIndex))
        presenter.updateTitle()
    }
}
