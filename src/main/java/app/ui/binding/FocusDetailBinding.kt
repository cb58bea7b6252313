/*
 * One binding class serves two layouts: activity_focus_detail through inflate, and
 * app_statistic_item_view through bind. Each property is a getter that calls findViewById on every
 * read, so nothing is looked up when the binding is built. Reading a property is meaningful only
 * on a binding built for that property's layout. Repeated reads repeat the lookup, so code that
 * reads a view many times can hold it in a local.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView

/**
 * The views of activity_focus_detail (FocusDetailActivity): the result (tagIcon, title, msg), the
 * rows of the session (tag, duration, end, start, mode, timer) and the OK and share buttons; and
 * of app_statistic_item_view (AppStatisticItemView, bind): an app's chart card, its limit and
 * always-allow rows. Each view is looked up when read.
 */
class FocusDetailBinding private constructor(private val root: View) : ViewBinding {

    /**
     * The view given to bind, or the LinearLayout that inflate produced.
     */
    override fun getRoot(): View = root

    /**
     * The result header: tag icon, title and message.
     */
    val tagIcon: TagIconView get() = root.findViewById(R.id.focus_detail_tag_icon)
    val title: TextView get() = root.findViewById(R.id.focus_detail_title)
    val msg: TextView get() = root.findViewById(R.id.focus_detail_msg)
    /**
     * Each session row uses the same TextFocusSettingItemView class and differs only by id.
     */
    val tag: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_tag)
    val duration: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_duration)
    val end: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_end)
    val start: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_start)
    val mode: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_mode)
    val timer: TextFocusSettingItemView get() = root.findViewById(R.id.focus_detail_timer)
    /**
     * okLayout is the tappable container; ok is the image inside it.
     */
    val okLayout: View get() = root.findViewById(R.id.focus_detail_ok_layout)
    val ok: ImageView get() = root.findViewById(R.id.focus_detail_ok)
    /**
     * Container for the share button on the detail page.
     */
    val shareLayout: View get() = root.findViewById(R.id.focus_detail_share_layout)

    // app_statistic_item_view
    val contentLayout: View get() = root.findViewById(R.id.app_statistic_item_view_content_layout)
    /**
     * Chart card header: title, total duration, and the share layout with its icon.
     */
    val chartTitle: TextView get() = root.findViewById(R.id.app_statistic_item_view_chart_title)
    val chartTotalDuration: TextView get() = root.findViewById(R.id.app_statistic_item_view_chart_total_duration)
    val chartShareLayout: View get() = root.findViewById(R.id.app_statistic_item_view_chart_share_layout)
    val chartShareIcon: ImageView get() = root.findViewById(R.id.app_statistic_item_view_chart_share_icon)
    /**
     * Fully qualified because the chart view class is not imported.
     */
    val chart: app.chart.StatisticChartView get() = root.findViewById(R.id.app_statistic_item_view_chart)
    /**
     * The tip text and its icon shown under the chart.
     */
    val chartTips: TextView get() = root.findViewById(R.id.app_statistic_item_view_chart_tips)
    val chartTipsIcon: ImageView get() = root.findViewById(R.id.app_statistic_item_view_chart_tips_icon)
    /**
     * The limit row: its container and its text.
     */
    val limitLayout: View get() = root.findViewById(R.id.app_statistic_item_view_limit_layout)
    val limit: TextView get() = root.findViewById(R.id.app_statistic_item_view_limit)
    /**
     * The always-allow row: its container and the switch item inside it.
     */
    val alwaysAllowLayout: View get() = root.findViewById(R.id.app_statistic_item_view_always_allow_layout)
    /**
     * The declared type decides the view class findViewById returns, so the id must hold a
     * SwitchSettingItemView.
     */
    val alwaysAllow: com.solviria.offscreen.setting.view.SwitchSettingItemView
        get() = root.findViewById(R.id.app_statistic_item_view_always_allow)
    /**
     * Overlay on the statistic card for the pro state.
     */
    val proMask: View get() = root.findViewById(R.id.app_statistic_item_view_pro_mask)

    /**
     * bind does not inflate anything; root must already contain app_statistic_item_view.
     */
    companion object {
        /** app_statistic_item_view, inflated into [root]. */
        @JvmStatic
        fun bind(root: View): FocusDetailBinding = FocusDetailBinding(root)

        // Casts the inflated root to LinearLayout, so activity_focus_detail's root must be one.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FocusDetailBinding =
            FocusDetailBinding(inflater.inflate(R.layout.activity_focus_detail, null, false) as LinearLayout)
    }
}
