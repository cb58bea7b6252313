package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView

/**
 * The views of several layouts, told apart by [kind]: [ADD_FOCUS] activity_add_focus
 * (AddFocusActivity); [COUNTDOWN] choose_timer_count_down (CountdownChooseTimeView); 4
 * activity_focus_cover_notify (FocusCoverNotifyView); [BLOCK_CARD] the time-of-day card of a statistic
 * page (focus_statistic_block_chart, bindBlockCard).
 */
class ActivityAddFocusBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View?>
) : ViewBinding {

    /** COUNTDOWN: the countdown chooser's views. */
    constructor(root: View, centerMask: View, duration: View, hour: View, minute: View, progress: View, timeLayout: View) :
        this(COUNTDOWN, root, arrayOf(centerMask, duration, hour, minute, progress, timeLayout))

    /** The cover's notice (kind 4): its two buttons, icon, message and title, any of them missing. */
    constructor(root: LinearLayout, btn1: View?, btn2: View?, icon: View?, msg: View?, title: View?, kind: Int) :
        this(kind, root, arrayOf(btn1, btn2, icon, msg, title))

    /** BLOCK_CARD: the card's pro mask, head, blocks, tips colour and text, and the hours' labels. */
    constructor(root: View, proMaskLayout: View, topLayout: View, blockChart: View, tipsIcon: View, tipsText: View,
                timeLayout: View, kind: Int) :
        this(kind, root, arrayOf(proMaskLayout, topLayout, blockChart, tipsIcon, tipsText, timeLayout))

    override fun getRoot(): View = root

    // ADD_FOCUS: tagView, startTimeView, endTimeView, durationView, titleBar
    val tagView: TextFocusSettingItemView get() = views[0] as TextFocusSettingItemView
    val startTimeView: TextFocusSettingItemView get() = views[1] as TextFocusSettingItemView
    val endTimeView: TextFocusSettingItemView get() = views[2] as TextFocusSettingItemView
    val durationView: TextFocusSettingItemView get() = views[3] as TextFocusSettingItemView

    // COUNTDOWN: centerMask, duration, hour, minute, progress, timeLayout
    val centerMask: View get() = views[0]!!
    val duration: View get() = views[1]!!
    val hour: View get() = views[2]!!
    val minute: View get() = views[3]!!
    val progress: View get() = views[4]!!
    val timeLayout: android.view.ViewGroup get() = views[5] as android.view.ViewGroup

    // kind 4: btn1, btn2, icon, msg, title
    val btn1: View? get() = views[0]
    val btn2: View? get() = views[1]
    val icon: View? get() = views[2]
    val msg: View? get() = views[3]
    val title: View? get() = views[4]

    // BLOCK_CARD (timeLayout above)
    val rootLayout: View get() = root
    val proMaskLayout: View get() = views[0]!!
    val topLayout: com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
        get() = views[1] as com.solviria.offscreen.focus.statistic.FocusStatisticCardTopLayout
    val blockChart: com.solviria.offscreen.focus.statistic.FocusStatisticBlockChartView
        get() = views[2] as com.solviria.offscreen.focus.statistic.FocusStatisticBlockChartView
    val tipsIcon: View get() = views[3]!!
    val tipsText: android.widget.TextView get() = views[4] as android.widget.TextView

    companion object {
        const val ADD_FOCUS = 0
        const val COUNTDOWN = 1
        const val BLOCK_CARD = 5

        /** focus_statistic_block_chart rooted at [root]. */
        @JvmStatic
        fun bindBlockCard(root: View): ActivityAddFocusBinding = ActivityAddFocusBinding(
            root, root.findViewById(R.id.focus_statistic_block_chart_pro_mask), root.findViewById(R.id.focus_statistic_block_chart_top),
            root.findViewById(R.id.focus_statistic_block_chart_chart), root.findViewById(R.id.focus_statistic_block_chart_tips_icon),
            root.findViewById(R.id.focus_statistic_block_chart_tips_text), root.findViewById(R.id.focus_statistic_block_chart_time_layout),
            BLOCK_CARD
        )

        /** activity_add_focus (AddFocusActivity). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddFocusBinding {
            val root = inflater.inflate(R.layout.activity_add_focus, null, false)
            return ActivityAddFocusBinding(
                ADD_FOCUS, root, arrayOf(
                    root.findViewById(R.id.add_focus_tag),
                    root.findViewById(R.id.add_focus_start),
                    root.findViewById(R.id.add_focus_end),
                    root.findViewById(R.id.add_focus_duration),
                    root.findViewById(R.id.add_focus_title_bar),
                )
            )
        }
    }
}
