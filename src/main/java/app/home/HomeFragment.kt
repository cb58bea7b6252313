/*
 * Inflates the home screen, binds its views into a HomeBinding, sets up a day pager and attaches
 * click listeners to the bound views. The presenter turns a pager index into a HomeDailyData
 * through getDayRecord. showDailyData renders that data: the statistic label and pro lock, today's
 * limit text or a past date, a permission warning, the timeline and the events. updatePage runs
 * for a page index, toggles the back-to-today view and redraws with the record for that page.
 * onVisibilityChanged starts the presenter's ticker when the fragment is shown and stops it when
 * hidden.
 */
package app.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.adapter.MultiTypeAdapter
import app.adapter.ProManager
import limit.EditAppLimitBinding
import app.bridge.DelegatingHolder
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.device.AppUtils
import app.listener.HomeDataOpen
import com.solviria.offscreen.base.page.presenter.BaseView
import app.parcel.PageChangeDispatcher
import app.permission.PermissionUtils
import com.solviria.offscreen.R
import app.settings.AppSettings
import app.log.AppUtils as HomeUiHelper
import app.home.ActionClickListener as HomeClickListener
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.HomeBinding
import app.util.DateTimeUtils
import util.ViewUtils
import views.ViewFinder
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpFragment
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import java.util.Calendar

// The pager starts at page 99999, which shows today; earlier pages show past days.
class HomeFragment : BaseMvpFragment<HomeFragment>(), BaseView {

    /**
     * Assigned only in createView; any method here that runs before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeBinding
    /**
     * Holds the data last passed to showDailyData, and is null until the first call.
     */
    var dailyData: HomeDailyData? = null

    override fun getPageId() = PageId(4)
    override fun createPresenter(): HomePresenter = HomePresenter()
    /**
     * The cast relies on createPresenter returning a HomePresenter.
     */
    fun homePresenter(): HomePresenter = getPresenter() as HomePresenter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Not attached to the container here; the same root is returned at the end of createView.
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.fragment_home_back_today
        // The labelled block returns null at the first view that is missing, and id still holds
        // that view's id. For example, if fragment_home_date_bar is absent, id equals
        // R.id.fragment_home_date_bar when the block exits.
        val newBinding = run bind@{
            val backToday = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            id = R.id.fragment_home_date_bar
            val dateBar = ViewFinder.findChildViewById(root, id) as ConstraintLayout? ?: return@bind null
            id = R.id.fragment_home_event_recycler_view
            val eventLayout = ViewFinder.findChildViewById(root, id) as HomeEventLayout? ?: return@bind null
            id = R.id.fragment_home_next_day
            val nextDay = ViewFinder.findChildViewById(root, id) as ImageView? ?: return@bind null
            id = R.id.fragment_home_pre_day
            val preDay = ViewFinder.findChildViewById(root, id) as ImageView? ?: return@bind null
            id = R.id.fragment_home_time_date
            val timeDate = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            id = R.id.fragment_home_time_limit
            val timeLimit = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            id = R.id.fragment_home_time_line_layout
            val timeLineView = ViewFinder.findChildViewById<View>(root, id) ?: return@bind null
            val timeLine = EditAppLimitBinding.bind(timeLineView)
            id = R.id.fragment_home_time_statistic
            val timeStatistic = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            id = R.id.fragment_home_time_statistic_bkg
            val timeStatisticBkg = ViewFinder.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.fragment_home_time_view_pager
            val viewPager = ViewFinder.findChildViewById(root, id) as ViewPager2? ?: return@bind null
            id = R.id.fragment_home_title_bar
            val titleBar = ViewFinder.findChildViewById(root, id) as ConstraintLayout? ?: return@bind null
            id = R.id.fragment_home_title_bar_date
            val titleBarDate = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            id = R.id.title_bar_view_bottom_line
            // This view must exist, but it is not kept in the binding.
            ViewFinder.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.title_bar_view_left_btn
            val leftBtn = ViewFinder.findChildViewById(root, id) as ImageView? ?: return@bind null
            id = R.id.title_bar_view_right_btn1
            val rightBtn1 = ViewFinder.findChildViewById(root, id) as ImageView? ?: return@bind null
            id = R.id.title_bar_view_right_btn2
            val rightBtn2 = ViewFinder.findChildViewById(root, id) as ImageView? ?: return@bind null
            id = R.id.title_bar_view_title
            val title = ViewFinder.findChildViewById(root, id) as CustomTextView? ?: return@bind null
            // The root is cast to ConstraintLayout, so a layout with any other root type throws
            // ClassCastException here.
            HomeBinding(
                root as ConstraintLayout, backToday, dateBar, eventLayout, nextDay, preDay, timeDate, timeLimit,
                timeLine, timeStatistic, timeStatisticBkg, viewPager, titleBar, titleBarDate, leftBtn, rightBtn1,
                rightBtn2, title
            )
        }
        if (newBinding == null) {
            // getResourceName gives the package:type/entry form of the id that failed, which goes
            // into the exception message.
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = newBinding

        (binding.pagerRef as ViewPager2).adapter = MultiTypeAdapter(4, this)
        (binding.pagerRef as ViewPager2).setCurrentItem(99999, false)
        (binding.pagerRef as ViewPager2).registerOnPageChangeCallback(PageChangeDispatcher(5, this))

        // When context is null, both arrow icons keep their untinted drawables; the click
        // listeners below are still attached.
        context?.let { ctx ->
            (binding.chipView as ImageView).setImageDrawable(ViewFinder.getTintedDrawable(R.drawable.home_pre_day, R.color.home_screen_time_pre_day_bkg, ctx))
            binding.iconImage.setImageDrawable(ViewFinder.getTintedDrawable(R.drawable.home_next_day, R.color.home_screen_time_pre_day_bkg, ctx))
        }

        (binding.chipView as ImageView).setOnClickListener(PageNavClickListener(binding, 0))
        // Both arrows share one listener type and differ only by the 0 or 1 argument.
        binding.iconImage.setOnClickListener(PageNavClickListener(binding, 1))

        // Shows today's day of the month, for example "7" on the 7th.
        binding.actionText.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val titleBarHeight = StringResources.getDimensionPixel(R.dimen.title_bar_view_height)
        // Height is the status bar height plus the title bar dimension, for example 24 + 56 = 80
        // px.
        binding.moreText.layoutParams.height = AppUtils.getStatusBarHeight() + titleBarHeight

        (binding.ringView as ImageView).setOnClickListener(HomeClickListener(this, 0))
        (binding.lineView as ImageView).setOnClickListener(HomeClickListener(this, 1))
        ((binding.holder as EditAppLimitBinding).clickLayout as ConstraintLayout).setOnClickListener(HomeClickListener(this, 2))
        binding.titleText.setOnClickListener(HomeClickListener(this, 3))
        // Starts hidden because the pager opens on today; updatePage shows it again on other
        // pages.
        binding.titleText.visibility = View.GONE
        binding.detailText.setOnClickListener(HomeClickListener(this, 4))
        (binding.barView as HomeEventLayout).itemClickListener = DelegatingHolder(26, this)
        (binding.dotView as ImageView).setOnClickListener(HomeClickListener(this, 5))

        return root
    }

    /**
     * Non-pro users always share today's record at page 99999, whatever page is showing. Nothing
     * is sent when activity is null or the day has no report.
     */
    fun shareDailyReport() {
        // These two views are made visible before the activity check, so this happens even when
        // nothing is shared.
        listOf(binding.containerLayout as ConstraintLayout, binding.eventRoot).forEach { view -> view.visibility = View.VISIBLE }
        if (activity != null) {
            val presenter = homePresenter()
            val dayData = if (ProManager.instance.pro) {
                // Pro users share the day of whatever page is currently showing.
                presenter.getDayRecord((presenter.getMvpView() as HomeFragment).getCurrentPageIndex())
            } else {
                presenter.getDayRecord(99999)
            }
            val daily = dayData.daily
            if (daily != null) {
                // The !! throws if the page stack has no top page at this point.
                val activity = PageStack.instance.getTopPage()!!
                val intent = Intent(activity, ShareActivity::class.java)
                // The share screen receives type 0, the day's date and its report as extras.
                intent.putExtra("type", 0)
                intent.putExtra("date", dayData.date)
                intent.putExtra("daily", daily)
                activity.startActivity(intent)
            }
        }
    }
    override fun onVisibilityChanged(hidden: Boolean) {
        val presenter = homePresenter()
        if (!hidden) {
            // A pending refresh runs once, and the flag is then cleared so the next show does not
            // repeat it.
            if (presenter.pendingRefresh) { presenter.refreshPage(); presenter.pendingRefresh = false }
            presenter.startTicker()
        } else presenter.timerSubscription?.unsubscribe()
    }
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // Redraws only when state is being restored from a saved bundle; the restored currentItem
        // picks the day.
        if (bundle != null) updatePage((binding.pagerRef as ViewPager2).currentItem)
    }

    fun backToToday() {
        (binding.pagerRef as ViewPager2).setCurrentItem(99999, false)
        // setCurrentItem keeps the index within the adapter's range, so this check confirms the
        // pager really landed on today before the view slides out.
        if (getCurrentPageIndex() == 99999) HomeUiHelper.slideOutView(binding.titleText)
    }

    fun getCurrentPageIndex() = (binding.pagerRef as ViewPager2).currentItem
    /**
     * Data is applied only while the pager shows today; on other pages the call does nothing.
     * notifyDataSetChanged then makes the adapter redraw all of its pages.
     */
    fun refreshIfCurrent(isFirst: Boolean, data: HomeDailyData) {
        (binding.pagerRef as ViewPager2).let { vp ->
            if (vp.currentItem == 99999) { showDailyData(isFirst, data); vp.adapter?.notifyDataSetChanged() }
        }
    }

    fun updatePage(index: Int) {
        // On today the view slides out. On other pages it animates in only when it is not already
        // visible, so swiping between past days does not restart the animation.
        if (index == 99999) { HomeUiHelper.slideOutView(binding.titleText) }
        else if (binding.titleText.visibility != View.VISIBLE) {
            // Moves up from the configured offset to 0 over 400 ms with an overshoot.
            ObjectAnimator.ofFloat(binding.titleText, "translationY", StringResources.getDimensionPixel(R.dimen.home_back_today_translation_y).toFloat(), 0f).apply {
                addListener(VisibilityAnimatorListener(binding.titleText, 1))
                interpolator = OvershootInterpolator()
                duration = 400L
            }.start()
        }
        // Always passes isFirst = true, so a page change also rebuilds the event list.
        homePresenter().let { (it.getMvpView() as HomeFragment).showDailyData(true, it.getDayRecord(index)) }
    }

    fun showDailyData(isFirst: Boolean, data: HomeDailyData) {
        dailyData = data
        // The small pro icon appears only when canShowStatistic is false, meaning a past day seen
        // by a non-pro user.
        val drawable = if (data.canShowStatistic) null
            else ResourcesCompat.getDrawable(PageStack.getAppResources(), R.drawable.small_pro_icon, null)
        ViewUtils.setCompoundDrawables(binding.infoText, drawable, null, null, null)
        binding.infoText.let { transport ->
            val textRes = if (data.canShowStatistic) R.string.home_screen_statistic else R.string.unlock_pro
            // The label reads as the statistic title when unlocked, or as the unlock-pro prompt
            // when locked.
            transport.text = requireContext().getString(textRes)
        }
        // A new listener carrying this call's data replaces the old one each time, so a click
        // always opens the day now shown.
        binding.overlayView.setOnClickListener(HomeDataOpen(8, this, data))

        val timeLine = binding.holder as EditAppLimitBinding
        // All four views are enabled or disabled together, following canShowStatistic.
        listOf(timeLine.dayView as View, timeLine.dayLayout as ConstraintLayout, timeLine.rangeLayout as ConstraintLayout, binding.barView as HomeEventLayout).forEach { view ->
            ViewUtils.setEnabledState(view, data.canShowStatistic)
        }

        if (DateUtils.isToday(data.date.time)) {
            binding.iconImage.visibility = View.GONE
            binding.detailText.visibility = View.VISIBLE
            val settings = AppSettings.instance
            // Compares against AppSettings.NO_LIMIT; any other value is formatted as a duration
            // inside the limit string.
            binding.detailText.text = if (settings.screenTimeLimit() == AppSettings.NO_LIMIT)
                requireContext().getString(R.string.screen_time_no_limit)
            else requireContext().getString(R.string.home_screen_time_limit, DateTimeUtils.formatDuration(settings.screenTimeLimit()))
            binding.subtitleText.visibility = View.GONE
        } else {
            // Past days show the icon and a formatted date in place of the limit text.
            binding.iconImage.visibility = View.VISIBLE
            binding.detailText.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = DateTimeUtils.formatDate(data.date, false)
        }

        val activity = this.activity
        // A null activity counts as not granted.
        val granted = if (activity != null) PermissionUtils.hasPermission(activity) else false
        // This check runs after the today/past branch, so it overrides it. Without permission the
        // warning text and icon replace the limit or date, even on past days.
        if (!granted) {
            binding.detailText.visibility = View.VISIBLE
            ViewUtils.setCompoundDrawables(binding.detailText, StringResources.getDrawable(R.drawable.permission_no_ok_ic), null, null, null)
            binding.detailText.text = requireContext().getString(R.string.permission_not_ok_tips)
            binding.subtitleText.visibility = View.GONE
        } else ViewUtils.setCompoundDrawables(binding.detailText, null, null, null, null)

        (binding.chipView as ImageView).visibility = if ((binding.pagerRef as ViewPager2).currentItem == 0) View.GONE else View.VISIBLE
        // The timeline always receives both items, which may be null, along with the isFirst flag.
        HomeUiHelper.bindHomeTimeLine(data.item1, data.item2, isFirst, timeLine)
        // Events are rebuilt only on a first draw. refreshIfCurrent with isFirst = false leaves
        // the event list as it is.
        if (isFirst) (binding.barView as HomeEventLayout).updateEvents(false, data)
    }
}
