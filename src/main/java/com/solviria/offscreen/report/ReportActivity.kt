/*
 * Hosts a report as pages in a ViewPager2 whose adapter takes its pages from the ReportPresenter,
 * which is built from the timeRange extra. onCreateContent sizes and tints the title bar and
 * routes every button to ReportClickListener or PagerStepListener by a code number, while page
 * changes go to a PageChangeDispatcher. The presenter therefore has to exist before
 * onCreateContent runs. getCurrentPageView reads the pager's internal RecyclerView to return the
 * page now shown.
 */
package com.solviria.offscreen.report

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import app.device.AppUtils
import app.lifecycle.StringResources
import app.parcel.PageChangeDispatcher
import com.solviria.offscreen.base.page.presenter.PagePresenter
import app.ui.binding.PermissionViewBinding
import app.report.ui.PagerStepListener
import app.report.ui.ReportClickListener
import app.report.ui.ReportPresenter
import app.report.ui.ReportView
import viewutils.setDrawables

class ReportActivity : BaseMvpActivity(), ReportView {

    lateinit var binding: PermissionViewBinding

    override fun createPageId() = PageId(15)

    /**
     * A missing timeRange extra gives 0.
     */
    override fun createPresenter(): PagePresenter = ReportPresenter(intent.getIntExtra("timeRange", 0))

    override fun onCreateContent(savedInstanceState: Bundle?) {
        binding = PermissionViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Inside run, this is the title bar, so the activity is reached as this@ReportActivity.
        binding.titleBar.run {
            layoutParams.height =
                StringResources.getDimensionPixelSize(R.dimen.title_bar_view_height) + AppUtils.getStatusBarHeight()
            binding.saveView.setOnClickListener(ReportClickListener(this@ReportActivity, 0))
            binding.shareView.setOnClickListener(ReportClickListener(this@ReportActivity, 2))
            val arrow = ResourcesCompat.getDrawable(
                this@ReportActivity.resources,
                R.drawable.report_daily_range_arrow,
                this@ReportActivity.theme
            )
            val arrowColor = ResourcesCompat.getColor(
                this@ReportActivity.resources,
                R.color.textColorPrimary,
                this@ReportActivity.theme
            )
            // mutate keeps the tint from reaching other users of the same drawable resource.
            arrow?.mutate()?.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
            binding.titleRange.setDrawables(null, null, arrow, null)
            binding.titleRange.setOnClickListener(ReportClickListener(this@ReportActivity, 4))
            binding.nextLayout.setOnClickListener(PagerStepListener(binding, 1))
            binding.preLayout.setOnClickListener(PagerStepListener(binding, 0))

            binding.titleBarBack.setOnClickListener(ReportClickListener(this@ReportActivity, 3))
            binding.titleShare.setOnClickListener(ReportClickListener(this@ReportActivity, 1))
        }

        binding.pager.adapter = MultiTypeAdapter(getReportPresenter().reportPages)
        binding.pager.registerOnPageChangeCallback(PageChangeDispatcher(1, this))
    }

    val reportPresenter: ReportPresenter
        /**
         * JvmName gives the property getter a JVM name distinct from the explicit
         * getReportPresenter function, whose signature it would otherwise share.
         */
        @JvmName("reportPresenterValue") get() = getReportPresenter()

    val currentPageView: ViewGroup
        @JvmName("currentPageViewValue") get() = getCurrentPageView()

    fun getReportPresenter(): ReportPresenter {
        // Throws ClassCastException if the base class holds another presenter type.
        return presenter as ReportPresenter
    }

    fun getCurrentPageView(): ViewGroup {
        val recyclerView = binding.pager.getChildAt(0) as RecyclerView
        // findViewByPosition returns null while the current page is not laid out, and the cast to
        // ViewGroup then throws.
        val view = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(binding.pager.currentItem)
        return view as ViewGroup
    }
}
