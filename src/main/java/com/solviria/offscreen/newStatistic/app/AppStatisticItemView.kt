/*
 * A page view for one app's statistics: chart, headline title and total, a trend tip, and the
 * daily limit and always-allow controls. setData casts the page's other data to RangeCompareData
 * to get the App and the trend, and ProManager.pro decides the share icon and tip content.
 * showProMask shows or hides an overlay whose click starts navigation. setShowSettingLayout shows
 * or hides the limit and always-allow rows together.
 */
package com.solviria.offscreen.newStatistic.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.callbacks.NavigationClickListener
import util.CollectionUtils as ListUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.ui.binding.FocusDetailBinding
import app.device.AppUtils
import marker.ChartMarker
import app.adapter.ProManager
import res.DrawableIds
import res.LayoutRes
import res.StringIds
import app.settings.listeners.CheckedChangeDispatcher
import app.statistic.ActionClickListener
import app.statistic.ShareClickListener
import app.util.DateTimeUtils

class AppStatisticItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflating with this as root attaches the layout to the view, so the binding is created from
     * this itself.
     */
    val binding: FocusDetailBinding = let {
        LayoutInflater.from(context).inflate(LayoutRes.app_statistic_item_view, this)
        return@let FocusDetailBinding.bind(this)
    }

    var app: App? = null

    /**
     * The setter changes the overlay's visibility before storing the value.
     */
    var showProMask: Boolean = false
        set(value) {
            binding.proMask.setVisibility(if (value) View.VISIBLE else View.GONE)
            field = value
        }

    /**
     * The mask starts hidden, matching the field's default of false.
     */
    init {
        binding.proMask.setVisibility(View.GONE)
        binding.proMask.setOnClickListener(NavigationClickListener(1))
        binding.limit.setOnClickListener(ActionClickListener(0, this, context))

        binding.alwaysAllow.setOnCheckedChangeListener(CheckedChangeDispatcher(CheckedChangeDispatcher.APP_STATISTIC, this))
    }

    fun setChartMarker(marker: ChartMarker?) {
        binding.chart.setMarker(marker)
    }

    fun setChartShareLayoutVisibility(visibility: Int) {
        binding.chartShareLayout.setVisibility(visibility)
    }

    fun setData(data: PageData) {
        // App becomes null when the other data is not a RangeCompareData, and the settings block
        // at the end is then skipped.
        app = (data.getOtherData() as? RangeCompareData)?.app

        // Pro users get the share icon. Other users see the small pro icon in the same spot.
        if (ProManager.pro) {
            binding.chartShareIcon.setImageResource(DrawableIds.focus_statistic_item_share)
            binding.chartShareIcon.setOnClickListener(ShareClickListener(data, this, 0))
        } else {
            binding.chartShareIcon.setImageResource(DrawableIds.small_pro_icon)
        }

        // getOrNull gives null for an empty list instead of throwing.
        binding.chartTitle
            .setText(ListUtils.getOrNull(0, data.overviewData.titleList))

        binding.chartTotalDuration
            .setText(ListUtils.getOrNull(0, data.overviewData.valueList))

        binding.chartShareIcon
            .setOnClickListener(ShareClickListener(data, this, 1))

        binding.chart.setChartData(
            data.chartData,
            false
        )

        val isPro = ProManager.pro
        val tv = binding.chartTips
        val iv = binding.chartTipsIcon
        // Non-pro users see the example-data tip without an icon. For pro users, increased=true
        // shows the increase icon, false the decrease icon, and null clears it. When the other
        // data is not a RangeCompareData, the tip keeps its previous content.
        if (!isPro) {
            iv.setImageDrawable(null)
            tv.text = StringResources.getString(StringIds.example_data_tips)

        } else {
            val rangeCompareData = data.getOtherData() as? RangeCompareData
            if (rangeCompareData != null) {
                if (rangeCompareData.increased == null)
                    iv.setImageDrawable(null)
                else
                    iv.setImageResource(
                        if (rangeCompareData.increased) DrawableIds.app_statistic_increase
                        else DrawableIds.app_statistic_decrease
                    )

                tv.text = rangeCompareData.tip
            }
        }

        if (app != null) {
            // This app and the system's launcher, dialer and SMS apps cannot be always allowed
            val excludeApps = ListUtils.toSet(ListUtils.filterNotNull(mutableListOf<String>().run {
                add(PageStack.getApplicationContext().packageName)
                addAll(AppUtils.getHomeLaunchers())
                addAll(AppUtils.getDialerApps())
                addAll(AppUtils.getDefaultSmsPackages())
                this
            }))

            val canAlwaysAllow = !excludeApps.contains(app!!.packageName)

            // An app with no limit shows the choose prompt. Otherwise the limit is shown as a
            // formatted duration.
            binding.limit.setText(
                if (app!!.isNoLimit) StringResources.getString(StringIds.app_statistic_choose)
                else DateTimeUtils.formatDuration(app!!.limit)
            )

            binding.alwaysAllow.setSwitchEnable(canAlwaysAllow)
            // The checked state is set without firing CheckedChangeDispatcher, so rebinding never
            // counts as a user toggle.
            binding.alwaysAllow.setCheckedNotCallListener(app!!.alwaysAllowed)
        }
    }

    fun setShowSettingLayout(visible: Boolean) {
        binding.limitLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
        binding.alwaysAllowLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
