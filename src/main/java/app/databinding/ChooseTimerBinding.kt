package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.view.CustomTextView

/**
 * The views of several layouts, a root and eight views (or bindings), told apart by [kind]:
 * [STATISTIC] activity_new_statistic (NewStatisticBaseActivity); [SHARE] activity_share
 * (ShareActivity); [CHOOSE_TIMER] the choose-timer page (ChooseTimerFragment); [REPORT_SUMMARY] a
 * weekly/monthly/yearly report page (report_item_view_other); [DURATION_CARD] the duration chart card
 * of a statistic page (focus_statistic_duration_chart, bind).
 */
class ChooseTimerBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out Any>
) : ViewBinding {

    constructor(root: View, v0: View, v1: View, v2: View, v3: View, v4: View, v5: View, v6: View, v7: View, kind: Int) :
        this(kind, root, arrayOf(v0, v1, v2, v3, v4, v5, v6, v7))

    /** The report summary page: its second-to-fourth item is the binding of the page's top. */
    constructor(root: View, v0: View, v1: View, header: Any, v3: View, v4: View, v5: View, v6: View, v7: View, kind: Int) :
        this(kind, root, arrayOf(v0, v1, header, v3, v4, v5, v6, v7))

    /** CHOOSE_TIMER: its sixth item is the pomodoro panel's binding. */
    constructor(root: View, v0: View, v1: View, v2: View, v3: View, v4: View, pomodoroLayout: Any, v6: View, v7: View, kind: Int) :
        this(kind, root, arrayOf(v0, v1, v2, v3, v4, pomodoroLayout, v6, v7))

    /** [DURATION_CARD]: the card, its pro mask, its head and its chart. */
    constructor(root: View, proMaskLayout: View, topLayout: View, chart: View) :
        this(DURATION_CARD, root, arrayOf(proMaskLayout, topLayout, chart))

    override fun getRoot(): View = root

    private fun view(index: Int): View = views[index] as View

    // STATISTIC: date, nextLayout, pager, preLayout, timeLayout, title, titleBar, titleEmoji
    val date: View get() = view(0)
    val nextLayout: View get() = view(1)
    val pager: View get() = view(2)
    val page: View get() = pager
    val viewPager: View get() = pager
    val preLayout: View get() = view(3)
    val timeLayout: View get() = view(4)
    val title: CustomTextView get() = view(5) as CustomTextView
    /** The period's title (between the arrows). */
    val titleText: CustomTextView get() = date as CustomTextView
    val title_bar: View get() = title
    /** STATISTIC: the frame the screen's own title bar goes in; CHOOSE_TIMER: its TitleBarView. */
    val titleBar: View get() = view(6)
    val titleEmoji: View get() = view(7)

    // SHARE: bottomLayout, cancel, contentLayout, snapshotLayout, qrCode, save, scrollView, share
    val bottomLayout: View get() = view(0)
    val cancel: View get() = view(1)
    val contentLayout: View get() = view(2)
    val snapshotLayout: View get() = view(3)
    val shareForSnapshot: LinearLayout get() = view(3) as LinearLayout
    val qrCode: View get() = view(4)
    val shareQrCode: View get() = qrCode
    val save: View get() = view(5)
    val scrollView: View get() = view(6)
    val share: View get() = view(7)

    // CHOOSE_TIMER: addtime, addtimeLayout, countDown, countDownLayout, chooseTimerPomodoro,
    // pomodoroLayout, titleBar, typeArrow
    val addtime: View get() = view(0)
    val addtimeLayout: View get() = view(1)
    val countDown: View get() = view(2)
    val countDownLayout: View get() = view(3)
    val chooseTimerPomodoro: View get() = view(4)
    val pomodoroLayout: Any get() = views[5]
    val typeArrow: View get() = view(7)

    // REPORT_SUMMARY: bottomTips, bottomTipsIcon, header binding, avgTitle, avgValue, chartView,
    // totalTitle, totalValue
    val bottomTipsView: View get() = view(0)
    val trendIcon: View get() = view(1)
    val headerBinding: Any get() = views[2]
    val avgTitleView: View get() = view(3)
    val avgValueView: View get() = view(4)
    val chartView: View get() = view(5)
    val totalTitleView: View get() = view(6)
    val totalValueView: View get() = view(7)

    // DURATION_CARD
    val rootLayout: View get() = root
    val proMaskLayout: View get() = view(0)
    val topLayout: com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
        get() = view(1) as com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
    val durationChart: app.chart.StatisticChartView
        get() = view(2) as app.chart.StatisticChartView
    val chart: View get() = view(2)

    companion object {
        const val DURATION_CARD = 11

        /** focus_statistic_duration_chart rooted at [root]. */
        @JvmStatic
        fun bind(root: View): ChooseTimerBinding = ChooseTimerBinding(
            root, root.findViewById(com.solviria.offscreen.R.id.focus_statistic_duration_chart_pro_mask),
            root.findViewById(com.solviria.offscreen.R.id.focus_statistic_duration_chart_top),
            root.findViewById(com.solviria.offscreen.R.id.focus_statistic_duration_chart_chart)
        )

        const val STATISTIC = 3
        const val SHARE = 5
        const val CHOOSE_TIMER = 8
        const val REPORT_SUMMARY = 10
    }
}
