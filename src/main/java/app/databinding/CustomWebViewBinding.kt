package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.view.CustomTextView

/**
 * The views of several small layouts, a root and two views, told apart by [kind]:
 * 22 CustomWebView (progressBar, webview); 25 a pro feature tile (icon, title: primaryView is the
 * title, secondaryView the icon); 27 SelectTagView (firstItemView = its emoji row); 28 and 29 the
 * select and switch setting rows (control, proIcon); [GUIDE_ITEM] guide_item_view (inflate).
 */
class CustomWebViewBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View>
) : ViewBinding {

    constructor(root: View, view1: View, view2: View, kind: Int) : this(kind, root, arrayOf(view1, view2))

    override fun getRoot(): View = root

    val rootView: View get() = root

    val firstItemView: View get() = views[0]
    val secondItemView: View get() = views[1]

    // 22: CustomWebView
    val progressBar: View get() = views[0]
    val webview: View get() = views[1]

    // 25: a pro feature tile
    val primaryView: View get() = if (kind == 25) views[1] else views[0]
    val secondaryView: View get() = if (kind == 25) views[0] else views[1]

    // 28, 29: setting rows
    val control: View get() = views[0]
    val proIcon: View get() = views[1]

    // OVERVIEW: the titles and values of the four numbers
    val overviewTime: CustomTextView get() = views[0] as CustomTextView
    val overviewTimes: CustomTextView get() = views[1] as CustomTextView
    val totalTime: CustomTextView get() = views[2] as CustomTextView
    val totalTimes: CustomTextView get() = views[3] as CustomTextView
    val overviewTimeValue: CustomTextView get() = views[4] as CustomTextView
    val overviewTimesValue: CustomTextView get() = views[5] as CustomTextView
    val totalTimeValue: CustomTextView get() = views[6] as CustomTextView
    val totalTimesValue: CustomTextView get() = views[7] as CustomTextView
    val focusStatisticOverviewTotalTime: View get() = views[2]
    val focusStatisticOverviewTotalTimes: View get() = views[3]
    val focusStatisticOverviewTotalTimeValue: View get() = views[6]
    val focusStatisticOverviewTotalTimesValue: View get() = views[7]

    // guide_item_view
    val guideItemViewImage: ImageView get() = views[0] as ImageView
    val guideItemViewTitle: CustomTextView get() = views[1] as CustomTextView
    val guideItemViewMsg: CustomTextView get() = views[2] as CustomTextView

    companion object {
        const val GUIDE_ITEM = 0

        /** report_item_view_top, the top of a report page: primaryView its title, secondaryView its date. */
        const val REPORT_TOP = 1

        /** focus_statistic_overview, a statistic page's four numbers (bindOverview). */
        const val OVERVIEW = 2

        @JvmStatic
        fun bindOverview(root: View): CustomWebViewBinding = CustomWebViewBinding(
            OVERVIEW, root,
            intArrayOf(
                R.id.focus_statistic_overview_time, R.id.focus_statistic_overview_times,
                R.id.focus_statistic_overview_total_time, R.id.focus_statistic_overview_total_times,
                R.id.focus_statistic_overview_time_value, R.id.focus_statistic_overview_times_value,
                R.id.focus_statistic_overview_total_time_value, R.id.focus_statistic_overview_total_times_value
            ).map { root.findViewById<View>(it) }.toTypedArray()
        )

        @JvmStatic
        fun bind(root: View): CustomWebViewBinding = CustomWebViewBinding(
            REPORT_TOP, root,
            arrayOf(root.findViewById<View>(R.id.report_item_view_top_title), root.findViewById<View>(R.id.report_item_view_top_date))
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater): CustomWebViewBinding {
            val root = inflater.inflate(R.layout.guide_item_view, null, false)
            return CustomWebViewBinding(
                GUIDE_ITEM, root,
                arrayOf(
                    root.findViewById<View>(R.id.guide_item_view_image),
                    root.findViewById<View>(R.id.guide_item_view_title),
                    root.findViewById<View>(R.id.guide_item_view_msg)
                )
            )
        }
    }
}
