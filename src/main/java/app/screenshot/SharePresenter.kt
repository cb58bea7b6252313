/*
 * Builds the single card that a share page turns into an image, chosen by the "type" bundle value.
 * Type 0 renders a home screen-time card for "date", type 2 a focus or screen-time statistic card
 * from the page data, and type 3 an app statistic card. Any other case, including type 0 without a
 * date or types 2 and 3 without page data, shows the companion's snapshot bitmap instead. Each
 * path fills its layout, inserts it at the front of the activity's shareForSnapshot container,
 * then registers a layout listener on it. The snapshot bitmap is read and recycled here but never
 * assigned here.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.appshare.AppStatisticForShareViewBinding
import app.text.PeriodTitles
import app.log.AppUtils
import androidx.viewbinding.ViewBinding
import app.home.HomeDailyData
import com.solviria.offscreen.base.page.presenter.BasePresenter
import app.lifecycle.StringResources as ResUtils
import app.ui.AppOperationBinding
import app.settings.AppSettings
import app.databinding.ActivityAppStatisticListBinding
import app.util.DateTimeUtils
import app.util.observeLayout
import views.ViewFinder

import com.solviria.offscreen.R
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
import com.solviria.offscreen.focus.statistic.FocusStatisticItemView
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.newStatistic.app.RangeCompareData
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.chart.DurationChartView

import java.util.Date

/**
 * Reads all of its inputs from the launch bundle once, at construction; onPageCreate then only
 * branches on these fields.
 */
class SharePresenter(bundle: Bundle) : BasePresenter<ShareView>() {
    /**
     * A missing key reads as 0, which selects the home card path when a date is present.
     */
    val type = bundle.getInt("type", 0)
    val date = bundle.getSerializable("date") as? Date
    /**
     * The safe cast turns a parcelable of any other class into null, and null is what
     * HomeDailyData then receives.
     */
    val dailyReport = bundle.getParcelable<Parcelable>("daily") as? DailyReport
    /**
     * The key is read as "pageDate"; a null here sends types 2 and 3 to the snapshot fallback.
     */
    val pageData = bundle.getParcelable<INewStatisticView.PageData>("pageDate")

    /**
     * The default of 0 means a bundle without this key shows only the tag duration chart in the
     * type 2 card.
     */
    val focusDataType = bundle.getInt("focusDataType")

    override fun onPageCreate(bundle: Bundle?) {
        // The plain cast throws ClassCastException if the presenter is attached to any view other
        // than a ShareActivity.
        val activity = getMvpView() as ShareActivity

        if (type == 0 && date != null) {
            val data = HomeDailyData(date, dailyReport, null, null, false)
            val view = LayoutInflater.from(activity).inflate(R.layout.home_for_share_view, null)
            // each lookup sets the id that is reported when the view is missing
            var id = R.id.home_for_share_screen_time
            // Each lookup may return null, so the lookups are nested and only the innermost branch
            // builds the card and returns.
            val screenTimeView = ViewFinder.findChildViewById<View>(view, id)
            if (screenTimeView != null) {
                val screenTimeBinding = AppOperationBinding.bind(screenTimeView)
                id = R.id.home_for_share_view_app_name
                val appName = ViewFinder.findChildViewById<ImageView>(view, id)
                if (appName != null) {
                    id = R.id.home_for_share_view_date
                    val dateView = ViewFinder.findChildViewById<FitTextView>(view, id)
                    if (dateView != null) {
                        id = R.id.home_for_share_view_event_layout
                        val eventLayout = ViewFinder.findChildViewById<HomeEventLayout>(view, id)
                        if (eventLayout != null) {
                            // The binding keeps the found views together so the layout listener
                            // can reach them after layout.
                            val shareBinding = ActivityAppStatisticListBinding(
                                view as LinearLayout,
                                screenTimeBinding,
                                appName,
                                dateView,
                                eventLayout
                            )
                            val drawable = ResourcesCompat.getDrawable(activity.resources, R.drawable.share_app_name_ic, activity.theme)
                            val color = ResourcesCompat.getColor(activity.resources, R.color.textColorPrimary, activity.theme)
                            // mutate() gives this drawable its own state, so the tint does not
                            // spread to other users of the same resource; a null drawable is
                            // skipped and the image is simply cleared.
                            drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                            appName.setImageDrawable(drawable)
                            dateView.text =
                                activity.resources.getString(
                                    R.string.home_for_share_view_date,
                                    DateTimeUtils.formatDate(date, false)
                                )

                            AppUtils.bindHomeScreenTime(screenTimeBinding, data)

                            // The goal shown is the daily screen-time limit in milliseconds,
                            // printed under the goal label on a second line.
                            val goalBt = AppSettings.goalSettings.dailyGoal()
                            val goalStr = DateTimeUtils.formatDuration(goalBt, false, false, false, 14)
                            val str = activity.resources.getString(R.string.home_for_share_view_goal) + "\n" + goalStr

                            (screenTimeBinding.goalText as CustomTextView).text = str
                            // Index 0 puts the card ahead of any children the container already
                            // holds, and the wrap-content height lets it take its natural size.
                            activity.binding.shareForSnapshot.addView(
                                view,
                                0,
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            )

                            // The listener is registered only after the card is attached, on the
                            // event grid, and it gets the binding and the day's data for the work
                            // that follows.
                            eventLayout.observeLayout(HomeShareLayoutListener(shareBinding, data, activity, view))
                            return
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. id then holds the last resource tried; for
            // example, a missing date view reports home_for_share_view_date.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        if (type == 2 && pageData != null) {
            // A pageDataType of 0 marks a chart page: it picks the focus tips string and keeps the
            // overview totals hidden.
            val isChartPageData = pageData.pageDataType == 0

            val view = LayoutInflater.from(activity).inflate(R.layout.focus_statistic_for_share_view, null)
            var id = R.id.focus_statistic_share_view_app_name
            val appName = ViewFinder.findChildViewById<ImageView>(view, id)
            if (appName != null) {
                id = R.id.focus_statistic_share_view_item_view
                val itemView = ViewFinder.findChildViewById<FocusStatisticItemView>(view, id)
                if (itemView != null) {
                    id = R.id.focus_statistic_share_view_tips
                    val tips = ViewFinder.findChildViewById<FitTextView>(view, id)
                    if (tips != null) {
                        val shareBinding = ActivityAppStatisticListBinding(view as LinearLayout, appName, itemView, tips)
                        val drawable = ResourcesCompat.getDrawable(activity.resources, R.drawable.share_app_name_ic, activity.theme)
                        val color = ResourcesCompat.getColor(activity.resources, R.color.textColorPrimary, activity.theme)
                        drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        appName.setImageDrawable(drawable)
                        val titleRes =
                            if (isChartPageData) R.string.focus_statistic_for_share_view_tips else R.string.screen_time_statistic_for_share_view_title
                        // The tips line joins the period title, built from the page date and its
                        // time range, with the chosen string.
                        val timeRange = pageData.blockListData.timeRange
                        tips.text =
                            activity.resources.getString(
                                titleRes,
                                PeriodTitles.format(pageData.date, timeRange)
                            )

                        itemView.setContentBottomPadding(
                            activity.resources.getDimensionPixelSize(R.dimen.focus_statistic_for_share_bottom_padding)
                        )

                        // The duration chart's marker is cleared so no selection popup appears in
                        // the shared image.
                        val listBinding = itemView.binding
                        (listBinding.focusStatisticItemViewDurationChart.chart as DurationChartView).setMarker(null)

                        val tagDurationChart = listBinding.focusStatisticItemViewTagDurationChart
                        val tagChartShare =
                            (tagDurationChart.topLayout as FocusStatisticCardTopLayout).binding.focusStatisticCardTopLayoutShare
                        val durationChart = listBinding.focusStatisticItemViewDurationChart
                        val durationChartShare =
                            (durationChart.topLayout as FocusStatisticCardTopLayout).binding.focusStatisticCardTopLayoutShare
                        val blockChart = listBinding.focusStatisticItemViewBlockChart
                        val blockChartShare =
                            (blockChart.topLayout as FocusStatisticCardTopLayout).binding.focusStatisticCardTopLayoutShare
                        val overview = listBinding.focusStatisticItemViewOverview
                        val totalTime: View = overview.focusStatisticOverviewTotalTime
                        val totalTimeValue: View = overview.focusStatisticOverviewTotalTimeValue
                        val totalTimes: View = overview.focusStatisticOverviewTotalTimes
                        val totalTimesValue: View = overview.focusStatisticOverviewTotalTimesValue

                        // Hides the share buttons of all three charts and the overview totals, so
                        // none of these controls show in the image.
                        arrayOf(
                            tagChartShare,
                            durationChartShare,
                            blockChartShare,
                            totalTime,
                            totalTimeValue,
                            totalTimes,
                            totalTimesValue
                        ).forEach {
                            it.visibility = View.GONE
                        }
                        // Non-chart pages bring the four total views back, so they differ from
                        // chart pages only in these totals and the tips text.
                        if (!isChartPageData) {
                            arrayOf(totalTime, totalTimeValue, totalTimes, totalTimesValue).forEach {
                                it.visibility = View.VISIBLE
                            }
                        }

                        val shareItemView = shareBinding.focusStatisticShareViewItemView
                        // The visibility changes below come after setData, so they are applied
                        // last.
                        shareItemView.setData(pageData)
                        val tagChartRoot: View = tagDurationChart.rootLayout
                        // Captured before the charts are hidden so the fallback branch can restore
                        // it.
                        val oldVisibility = tagChartRoot.visibility
                        (tagDurationChart.tagLayout as View).visibility = View.GONE
                        // Hiding all three roots first lets each branch below show just its own
                        // chart.
                        val charts = arrayOf<ViewBinding>(tagDurationChart, durationChart, blockChart)
                        charts.forEach { viewHolder ->
                            viewHolder.getRoot().visibility = View.GONE
                        }
                        // show only the chart picked by focusDataType, any other value shows all of them
                        when (focusDataType) {
                            0 -> {
                                tagChartRoot.visibility = View.VISIBLE
                            }

                            1 -> {
                                (durationChart.rootLayout as View).visibility = View.VISIBLE
                            }

                            2 -> {
                                (blockChart.rootLayout as View).visibility = View.VISIBLE
                            }

                            else -> {
                                // The tag chart root then gets back the visibility it had right
                                // after setData; for example, if it was GONE it stays hidden while
                                // the other two charts show.
                                charts.forEach { viewHolder ->
                                    viewHolder.getRoot().visibility = View.VISIBLE
                                }
                                tagChartRoot.visibility = oldVisibility
                            }
                        }
                        shareItemView.setShowTagListViewAll(false)
                        activity.binding.shareForSnapshot.addView(
                            view, 0, LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )

                        // This card's listener gets 0, whereas the app and snapshot cards pass 1.
                        shareItemView.observeLayout(ShareLayoutListener(activity, view, 0))
                        return
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        if (type == 3 && pageData != null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.app_statistic_for_share_view, null)
            var id = R.id.app_share_view_item_view
            val itemView = ViewFinder.findChildViewById<AppStatisticItemView>(view, id)
            if (itemView != null) {
                id = R.id.app_share_view_tips
                val tips = ViewFinder.findChildViewById<FitTextView>(view, id)
                if (tips != null) {
                    id = R.id.app_statistic_share_view_app_name
                    val appName = ViewFinder.findChildViewById<ImageView>(view, id)
                    if (appName != null) {
                        AppStatisticForShareViewBinding(view as LinearLayout, itemView, tips, appName)

                        // Clearing the chart marker keeps selection popups out of the image.
                        itemView.setChartMarker(null)

                        val drawable = ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.share_app_name_ic,
                            activity.theme
                        )
                        val color = ResourcesCompat.getColor(
                            activity.resources,
                            R.color.textColorPrimary,
                            activity.theme
                        )
                        drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        appName.setImageDrawable(drawable)

                        // The cast throws ClassCastException unless otherData is a
                        // RangeCompareData; its app label follows the period title after one
                        // space.
                        val app =
                            (pageData.otherData as RangeCompareData).app
                        val timeRange = pageData.blockListData.timeRange
                        tips.text =
                            activity.resources.getString(
                                R.string.app_statistic_for_share_view_title,
                                PeriodTitles.format(pageData.date, timeRange) + " " + app.label
                            )

                        // Hides the chart share controls, as the focus card does with its share
                        // buttons.
                        itemView.setChartShareLayoutVisibility(View.GONE)

                        // Only the bottom padding is set; the other three sides are set to zero.
                        val bottomPadding = ResUtils.getDimensionPixelSize(R.dimen.focus_statistic_for_share_bottom_padding)
                        (itemView.binding.contentLayout as LinearLayout).setPadding(
                            0,
                            0,
                            0,
                            bottomPadding
                        )

                        val listData = pageData
                        itemView.setData(listData)
                        // The settings row and the pro mask are turned off so neither appears in
                        // the shared image.
                        itemView.setShowSettingLayout(false)
                        itemView.showProMask = false
                        activity.binding.shareForSnapshot.addView(
                            view,
                            0,
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )

                        itemView.observeLayout(ShareLayoutListener(activity, view, 1))
                        return
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Fallback for every other case: a ConstraintLayout that shows the snapshot bitmap at its
        // own aspect ratio.
        val bitmap = snapshot
        val layout = ConstraintLayout(activity)
        val imageView = ImageView(activity)
        // A 0x0 size means match-constraint; constraining start, top and end to the parent (id 0)
        // makes the width fill it, and the height then follows the ratio.
        val imageLayoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
            val height = bitmap?.height ?: 0
            val width = bitmap?.width ?: 0
            // The ratio is width over height as a float string. For example, 1080x2340 gives about
            // 0.4615, while a null bitmap or a zero height gives "0.0".
            dimensionRatio = (if (height == 0) 0f else width / height.toFloat()).toString()
            startToStart = 0
            topToTop = 0
            endToEnd = 0
        }
        layout.addView(imageView, imageLayoutParams)
        imageView.setImageBitmap(bitmap)

        activity.binding.shareForSnapshot.addView(
            layout,
            0,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // Unlike the other paths, the listener here watches the whole container rather than the
        // inserted card.
        activity.binding.shareForSnapshot.observeLayout(
            ShareLayoutListener(
                activity,
                layout,
                1
            )
        )
    }

    override fun onPageDestroy() {
        // Comparing with false skips both a null snapshot and one that is already recycled, so
        // recycle runs at most once for each bitmap.
        if (snapshot?.isRecycled == false) {
            snapshot?.recycle()
            // Asks the runtime to collect garbage so the freed pixel memory can be reclaimed.
            System.gc()
        }
    }

    /**
     * The snapshot lives in the companion, so it is shared by every presenter instance and
     * outlives any single page.
     */
    companion object {
        @JvmField
        var snapshot: Bitmap? = null
    }
}
