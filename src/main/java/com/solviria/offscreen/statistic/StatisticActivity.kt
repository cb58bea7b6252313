/*
 * Shows usage statistics as a paged chart with four range tabs (day, week, month, year) and four
 * title/message rows below it, backed by a StatisticPresenter built from the intent's "type"
 * extra. onCreateContent must run first, because it sets the lateinit binding and view arrays that
 * every other method reads. There it wires numbered ClickListener codes to the tabs, close, pro
 * and share views, installs the chart adapter and loads the newest page. Range changes move the
 * pager through selectRange. shareSnapshot renders a layout to a bitmap and passes it to the share
 * screen through SharePresenter.
 */
package com.solviria.offscreen.statistic

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import viewutils.ViewHelpers
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.parcel.PageChangeDispatcher
import app.parcel.StatisticWrapper
import app.operation.AppOperationAdapter
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import app.ui.binding.MainBinding
import app.device.AppUtils
import dialogs.AlertDialogBuilder
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.presenter.PagePresenter
import res.ColorRes
import res.DrawableIds
import res.StringIds
import app.screenshot.SharePresenter
import statistics.ClickListener
import app.stats.StatisticPresenter
import app.stats.StatisticView
import util.ViewUtils
import app.time.PageDates

class StatisticActivity : BaseMvpActivity(), StatisticView {

    lateinit var binding: MainBinding
    lateinit var rangeViewArray: Array<CustomTextView>
    lateinit var titleViewArray: Array<CustomTextView>
    lateinit var extraViewArray: Array<CustomTextView?>
    lateinit var msgViewArray: Array<CustomTextView>

    override fun createPageId() = PageId(7)

    /**
     * Each field is set twice and the later values win, so the page ends up with
     * accent_color_page_bkg and status bar style 2.
     */
    override fun createPageConfig(): PageConfig {
        val config = PageConfig()
        config.backgroundColor = ColorRes.backgroundColorWindow
        config.statusBarStyle = 1
        config.backgroundColor = ColorRes.accent_color_page_bkg
        config.statusBarStyle = 2
        return config
    }

    override fun createPresenter(): PagePresenter {
        // A missing "type" extra falls back to DEFAULT_TYPE, 0.
        return StatisticPresenter(intent.getIntExtra("type", DEFAULT_TYPE))
    }

    /**
     * The pager's page index doubles as the range index.
     */
    fun getCurrentRangeIndex() = binding.activityStatisticChartViewPager.currentItem

    fun getStatisticPresenter() = presenter as StatisticPresenter

    val statisticPresenter: StatisticPresenter
        /**
         * Without the JvmName, this getter would compile to getStatisticPresenter() and clash with
         * the function above it.
         */
        @JvmName("statisticPresenterValue") get() = getStatisticPresenter()

    /** The selected range tab: 0 day, 1 week, 2 month, 3 year. */
    fun getSelectedTab(): Int = rangeViewArray.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    /** The text over the chart: the selected bar's hour or day, or the range's summary. */
    fun setSelectedText(text: String) = setChatTips(text)

    fun setChatTips(tips: String) {
        binding.activityStatisticChatTips.text = tips
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }

    fun selectRange(rangeIndex: Int) {
        // This must be read before setCurrentItem, since afterwards the two indices are always
        // equal.
        val samePage = rangeIndex == getCurrentRangeIndex()
        binding.activityStatisticChartViewPager.setCurrentItem(rangeIndex, false)
        // Pages bound before are drawn again for the range; already on that page, no page change
        // event follows, so the numbers are refreshed directly
        binding.activityStatisticChartViewPager.adapter?.notifyDataSetChanged()
        if (samePage) getStatisticPresenter().loadRange(rangeIndex)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        titleViewArray = arrayOf(
            binding.activityStatisticData1Title,
            binding.activityStatisticData2Title,
            binding.activityStatisticData3Title,
            binding.activityStatisticData4Title
        )
        // Only rows 2 and 3 have an extra title, so callers must skip the nulls at indices 0 and
        // 1.
        extraViewArray = arrayOf(
            null,
            null,
            binding.activityStatisticData3Title1,
            binding.activityStatisticData4Title1
        )
        msgViewArray = arrayOf(
            binding.activityStatisticData1Msg,
            binding.activityStatisticData2Msg,
            binding.activityStatisticData3Msg,
            binding.activityStatisticData4Msg
        )
        rangeViewArray = arrayOf(
            binding.activityStatisticDay,
            binding.activityStatisticWeek,
            binding.activityStatisticMonth,
            binding.activityStatisticYear
        )
        for (rangeView in rangeViewArray) {
            // All four tabs share listener code 3.
            rangeView.setOnClickListener(ClickListener(this, 3))
        }
        // Week is preselected, so getSelectedTab() returns 1 at start.
        rangeViewArray[1].isSelected = true
        rangeViewArray[1].performClick()

        // The top padding equals the status bar height, so content starts below the status bar.
        binding.activityStatisticContentLayout.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0)
        val closeIcon = ResourcesCompat.getDrawable(resources, DrawableIds.time_line_close, theme)
        val closeIconColor = ResourcesCompat.getColor(resources, ColorRes.statistic_close_icon_color, theme)
        // mutate() keeps the tint from reaching other drawables loaded from the same resource, and
        // the safe calls skip tinting when the drawable is null.
        closeIcon?.mutate()?.setColorFilter(closeIconColor, PorterDuff.Mode.SRC_ATOP)
        binding.activityStatisticClose.setImageDrawable(closeIcon)
        binding.activityStatisticCloseLayout.setOnClickListener(ClickListener(this, 0))
        binding.activityStatisticProLayout.setOnClickListener(ClickListener(this, 1))
        (binding.activityStatisticChartViewPager.getChildAt(0) as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }
        // Adapter mode depends on the requested statistic type
        binding.activityStatisticChartViewPager.adapter = AppOperationAdapter(
            when (intent.getIntExtra("type", DEFAULT_TYPE)) {
                // Types 0–4 and 7 select adapter mode 0, and every other type selects mode 1. For
                // example, type 5 gives mode 1.
                0, 1, 2, 3, 4, 7 -> 0
                else -> 1
            },
            getStatisticPresenter().adapterHolder,
            StatisticWrapper(10, this)
        )
        // Open on the initial page without animation
        binding.activityStatisticChartViewPager.setCurrentItem(PageDates.NEWEST, false)
        // The page-change callback is registered only on the next line, so the initial jump
        // reports to no listener and the data is loaded explicitly here.
        getStatisticPresenter().loadRange(PageDates.NEWEST)
        binding.activityStatisticChartViewPager.registerOnPageChangeCallback(PageChangeDispatcher(3, this))
        binding.activityStatisticShareLayout.setOnClickListener(ClickListener(this, 2))
    }

    fun shareSnapshot() {
        // drawToBitmap can return null, which is the case handled below.
        val bitmap: Bitmap? = ViewHelpers.drawToBitmap(binding.activityStatisticSnapshotLayout)
        // The snapshot is overwritten even when capture returns null, so a bitmap from an earlier
        // share never stays in SharePresenter.
        SharePresenter.snapshot = bitmap
        if (bitmap == null) {
            AlertDialogBuilder(this).apply {
                setMessage(StringIds.share_fail)
                setPositiveButton(StringIds.dialog_ok)
                show()
            }
        } else {
            // The bitmap reaches ShareActivity through the static SharePresenter.snapshot, not the
            // intent, and only "type" 1 travels as an extra.
            val intent = Intent(this, ShareActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

}
