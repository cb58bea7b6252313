/*
 * Each binding keeps one root and one array of views, and every getter reads the array by
 * position, so what a getter returns depends on [kind]. Only the getters of the binding's own kind
 * apply: GENERAL_SETTING holds six views, so the TAG_CARD getters for indices 6 and 7 throw
 * ArrayIndexOutOfBoundsException on it, and its lower indices hold other views or fail the cast.
 * The constructor fixes the kind, and the getters cast on every read.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
import com.solviria.offscreen.focus.statistic.FocusStatisticTagChartView

/**
 * The views of two layouts, told apart by [kind]: [GENERAL_SETTING] the rows of
 * fragment_focus_general_setting (FocusGeneralSettingFragment): focus mode, the flip clock's content
 * (pageClockType) and seconds, pause count and duration, white noise; [TAG_CARD] the pie card of a
 * statistic page (focus_statistic_tag_chart, bindTagCard).
 */
class TagChartBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View>
) : ViewBinding {

    /**
     * This public constructor always makes a GENERAL_SETTING binding. The order of its array must
     * match the indices 0 to 5 read by the GENERAL_SETTING getters below.
     */
    constructor(
        root: LinearLayout,
        focusMode: TextFocusSettingItemView,
        pageClockType: TextFocusSettingItemView,
        pageClockShowSeconds: SwitchFocusSettingItemView,
        pauseCount: TextFocusSettingItemView,
        pauseDuration: TextFocusSettingItemView,
        whiteNoise: TextFocusSettingItemView,
    ) : this(GENERAL_SETTING, root, arrayOf(focusMode, pageClockType, pageClockShowSeconds, pauseCount, pauseDuration, whiteNoise))

    /**
     * This is the same root for both kinds: the setting list's LinearLayout, or the view passed to
     * bindTagCard.
     */
    override fun getRoot(): View = root

    // GENERAL_SETTING
    val focusMode: TextFocusSettingItemView get() = views[0] as TextFocusSettingItemView
    /**
     * Index 1 is the second constructor argument; the cast succeeds only because that argument is
     * typed TextFocusSettingItemView.
     */
    val pageClockType: TextFocusSettingItemView get() = views[1] as TextFocusSettingItemView
    /**
     * This is the one switch row among the settings, so its index keeps the
     * SwitchFocusSettingItemView type.
     */
    val pageClockShowSeconds: SwitchFocusSettingItemView get() = views[2] as SwitchFocusSettingItemView
    val pauseCount: TextFocusSettingItemView get() = views[3] as TextFocusSettingItemView
    val pauseDuration: TextFocusSettingItemView get() = views[4] as TextFocusSettingItemView
    val whiteNoise: TextFocusSettingItemView get() = views[5] as TextFocusSettingItemView

    // TAG_CARD
    val rootLayout: View get() = root
    /**
     * The TAG_CARD indices follow the order of the id list in bindTagCard: the pro mask is 0, the
     * top is 1, the chart is 2, and so on up to view all at 7.
     */
    val proMaskLayout: View get() = views[0]
    val topLayout: FocusStatisticCardTopLayout get() = views[1] as FocusStatisticCardTopLayout
    val chart: FocusStatisticTagChartView get() = views[2] as FocusStatisticTagChartView
    val changeColor: View get() = views[3]
    val tagLayout: View get() = views[4]
    /**
     * The cast needs focus_statistic_tag_chart_tag_list to be a LinearLayout in the layout; any
     * other view type throws ClassCastException here.
     */
    val tagList: LinearLayout get() = views[5] as LinearLayout
    val separator: View get() = views[6]
    val viewAll: View get() = views[7]

    /**
     * Kind is a plain Int stored by the constructors. For example, bindTagCard(card) returns kind
     * 1, and the setting constructor returns kind 0.
     */
    companion object {
        const val GENERAL_SETTING = 0
        const val TAG_CARD = 1

        /** focus_statistic_tag_chart rooted at [root]. */
        @JvmStatic
        fun bindTagCard(root: View): TagChartBinding = TagChartBinding(
            TAG_CARD, root,
            intArrayOf(
                R.id.focus_statistic_tag_chart_pro_mask, R.id.focus_statistic_tag_chart_top, R.id.focus_statistic_tag_chart_chart,
                R.id.focus_statistic_tag_chart_change_color, R.id.focus_statistic_tag_chart_tag_layout,
                R.id.focus_statistic_tag_chart_tag_list, R.id.focus_statistic_tag_chart_separator, R.id.focus_statistic_tag_chart_view_all
            ).map { root.findViewById<View>(it) }.toTypedArray()
        )
    }
}
