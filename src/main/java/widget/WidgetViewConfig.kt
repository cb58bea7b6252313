package widget

import com.solviria.offscreen.R
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

/**
 * Where a widget item is drawn (the app's merged widget view config), by kind: 21 the small widget's
 * screen time; 22 and 23 the medium widget's screen time and pickups; 24, 25 and 26 its three
 * smaller items.
 */
class WidgetViewConfig(val kind: Int) : ScreenTimeWidgetData.ProgressDataItem.ViewConfig, ScreenTimeWidgetData.DataItem.ViewConfig {
    private val ids: IntArray = when (kind) {
        21 -> intArrayOf(R.id.small_widget_icon, R.id.small_widget_title, R.id.small_widget_value, R.id.small_widget_progress)
        22 -> intArrayOf(R.id.medium_widget_icon_1, R.id.medium_widget_title_1, R.id.medium_widget_value_1, R.id.medium_widget_progress_1)
        23 -> intArrayOf(R.id.medium_widget_icon_2, R.id.medium_widget_title_2, R.id.medium_widget_value_2, R.id.medium_widget_progress_2)
        24 -> intArrayOf(R.id.medium_widget_icon_3, R.id.medium_widget_title_3, R.id.medium_widget_value_3, 0)
        25 -> intArrayOf(R.id.medium_widget_icon_4, R.id.medium_widget_title_4, R.id.medium_widget_value_4, 0)
        else -> intArrayOf(R.id.medium_widget_icon_5, R.id.medium_widget_title_5, R.id.medium_widget_value_5, 0)
    }

    override val imageViewId: Int get() = ids[0]
    override val titleTextViewId: Int get() = ids[1]
    override val valueTextViewId: Int get() = ids[2]
    override val progressBarId: Int get() = ids[3]
}
