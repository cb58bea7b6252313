/*
 * Shows screen-time statistics as pages on top of NewStatisticBaseActivity. The presenter gets
 * EmptyStatistics, 0 and the page position from the intent, and it is marked ready as soon as it
 * is created. The pager adapter is built from the presenter's pageData and allows horizontal
 * scrolling only when ProManager.pro is false. refresh reads that flag again and redraws the
 * pages. onCreateContent sets the title and inflates a custom title bar. It checks for the back,
 * report and share buttons, attaches their click listeners and adds the bar.
 */
package com.solviria.offscreen.newStatistic.screenTime

import adapters.ScreenTimePagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.view.CustomTextView
import app.bridge.DelegatingHolder
import app.recycler.ItemAdapter
import com.solviria.offscreen.base.page.presenter.PagePresenter
import app.adapter.ProManager
import res.IdRes
import res.LayoutRes
import res.StringIds
import app.screentime.ScreenTimeClickListener
import app.screentime.ScreenTimeStatisticPresenter
import app.screentime.ScreenTimeView
import app.time.PageDates
import app.parcel.NewStatisticBaseActivity
import stats.EmptyStatistics
import views.ViewFinder

class ScreenTimeStatisticActivity : NewStatisticBaseActivity(), ScreenTimeView {

    /**
     * If the adapter is not a ScreenTimePagerAdapter, the scroll flag is not updated, but the
     * pages are still redrawn.
     */
    override fun refresh(){
        ((binding.page as ViewPager2).adapter as? ScreenTimePagerAdapter)?.canHorizontalScroll = !ProManager.pro
        (binding.page as ViewPager2).adapter?.notifyDataSetChanged()
    }

    override fun createPageId(): PageId {
        return PageId(34)
    }

    override fun createPresenter(): PagePresenter {
        val pagePosition = intent.getIntExtra("pagePosition", PageDates.NEWEST)
        // Setting ready inside apply means the presenter is returned already flagged.
        return ScreenTimeStatisticPresenter(EmptyStatistics, 0, pagePosition).apply {
            ready = true
        }
    }

    override fun createAdapter(): ItemAdapter{
        // pageData comes from statisticPresenter, so the presenter must exist before the adapter
        // is built.
        return ScreenTimePagerAdapter(statisticPresenter.pageData).apply {
            canHorizontalScroll = !ProManager.pro
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // The base setup runs first, and binding is read right after it.
        super.onCreateContent(savedInstanceState)
        (binding.title_bar as CustomTextView).setText(StringIds.screen_time_statistic_title)

        val view = LayoutInflater.from(this).inflate(LayoutRes.screen_time_statistic_title_bar, null)
        val layout = view as ConstraintLayout
        // id always holds the view being checked, so the exception names the missing one.
        var id = IdRes.screen_time_statistic_title_bar_back
        if ((ViewFinder.findChildViewById(view, id) as ImageView?) != null) {
            id = IdRes.screen_time_title_bar_report
            val reportButton = ViewFinder.findChildViewById(view, id) as ImageView?
            if (reportButton != null) {
                id = IdRes.screen_time_title_bar_share
                val shareButton = ViewFinder.findChildViewById(view, id) as ImageView?
                if (shareButton != null) {
                    DelegatingHolder(layout, reportButton, shareButton)
                    // ScreenTimeClickListener gets 0 for the share button and 1 for the report
                    // button.
                    shareButton.setOnClickListener(ScreenTimeClickListener(this, 0))
                    reportButton.setOnClickListener(ScreenTimeClickListener(this, 1))
                    // The back button is looked up again by id and passed with the bar to
                    // addTitleBar.
                    addTitleBar(view, view.findViewById<View>(IdRes.screen_time_statistic_title_bar_back))
                    return
                }
            }
        }
        // This line is reached only when one of the three title-bar buttons is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
