/*
 * Shows a list of per-app statistics handed over by the caller. createPresenter turns intent
 * extras into an AppStatisticListPresenter. onCreateContent inflates the layout and checks that
 * the required views exist, then builds the binding and sets up the RecyclerView with a vertical
 * divider and an AppStatisticAdapter. The adapter is filled from that presenter's fields: one
 * palette color per item, the items themselves and the sum of their values. onCreateContent casts
 * the presenter to AppStatisticListPresenter, so it relies on createPresenter's result already
 * being in place.
 */
package com.solviria.offscreen.newStatistic.app.list

import adapters.AppStatisticAdapter
import adapters.ValueExtractor
import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.statistic.AppStatisticListPresenter
import app.statistic.AppStatisticListView
import app.time.PageDates
import chart.ChartColors
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import app.databinding.ActivityAppStatisticListBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.solviria.offscreen.base.page.presenter.PagePresenter
import res.DrawableIds
import res.IdRes
import res.LayoutRes
import app.lifecycle.StringResources as ResourceUtils
import views.ViewFinder

class AppStatisticListActivity : BaseMvpActivity(), AppStatisticListView {

    lateinit var binding: ActivityAppStatisticListBinding

    override fun createPageId(): PageId {
        return PageId(37)
    }

    override fun createPresenter(): PagePresenter {
        // A missing extra gives timeRange 0 and pagePosition PageDates.NEWEST.
        val timeRange = intent.getIntExtra("timeRange", 0)
        val pagePosition = intent.getIntExtra("pagePosition", PageDates.NEWEST)
        // A missing list extra gives an empty list, so the adapter gets no rows and a total of 0.
        val pieItems = intent.getParcelableArrayListExtra<com.solviria.offscreen.newStatistic.INewStatisticView.PieItemData>("pieItemList") ?: arrayListOf()
        return AppStatisticListPresenter(pieItems, timeRange, pagePosition)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_app_statistic_list, null, false)
        // id always holds the view being checked, so the exception at the end names the one that
        // was missing.
        var id = IdRes.app_statistic_list_app_bar
        // The app bar is only checked for presence and is not kept.
        if ((ViewFinder.findChildViewById(view, id) as AppBarLayout?) != null) {
            id = IdRes.app_statistic_list_recycler_view
            val recyclerView = ViewFinder.findChildViewById(view, id) as RecyclerView?
            if (recyclerView != null) {
                // The layout's root must be a LinearLayout, or this cast throws
                // ClassCastException.
                val layout = view as LinearLayout
                binding = ActivityAppStatisticListBinding(10, layout, recyclerView)
                setContentView(layout)
                val list = binding.childView as RecyclerView
                list.layoutManager = LinearLayoutManager(this)
                val divider = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
                // A missing divider drawable fails with IllegalArgumentException instead of
                // falling back to no divider.
                divider.drawable = ResourceUtils.getDrawable(DrawableIds.app_statistic_list_y_divider)
                    ?: throw IllegalArgumentException("Drawable cannot be null.")
                list.addItemDecoration(divider)
                val adapter = AppStatisticAdapter()
                val start = (presenter as AppStatisticListPresenter).timeRange
                val end = (presenter as AppStatisticListPresenter).pagePosition
                val dataList = (presenter as AppStatisticListPresenter).pieItems
                // The adapter's start and end take the time range and page position unchanged.
                adapter.start = start
                adapter.end = end
                val colors = adapter.colors
                // Clearing first leaves exactly one color per item after addAll.
                colors.clear()
                val size = dataList.size
                // Each item takes a color of the current palette, wrapping around when the palette runs out
                val colorArray = ChartColors.palettes[ChartColors.paletteIndex]
                val colorList = ArrayList<Int>()
                // With a 5-color palette and 7 items, indices 5 and 6 take palette colors 0 and 1.
                for (i in 0 until size) {
                    colorList.add(colorArray[i % colorArray.size])
                }
                colors.addAll(colorList)
                val getValueTask = ValueExtractor.INSTANCE
                // Each extracted value must be a Number, or the cast throws. For values 30, 20 and
                // 50 the total is 100L.
                var totalValue = 0L
                for (item in dataList) {
                    totalValue += (getValueTask.invoke(item) as Number).toLong()
                }
                adapter.totalValue = totalValue
                val items = adapter.items
                items.clear()
                items.addAll(dataList)
                // The items list is refilled before the adapter is attached to the RecyclerView.
                adapter.notifyDataSetChanged()
                list.adapter = adapter
                return
            }
        }
        // This line is reached only when the app bar or the recycler view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
