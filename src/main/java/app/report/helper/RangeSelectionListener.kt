package app.report.helper

import app.dialog.OptionItem
import app.navigation.ProNavigator
import com.solviria.offscreen.report.ReportActivity

/**
 * The report range dialog's choice (0 daily, 1 weekly, 2 monthly, 3 yearly): a range the user may
 * not pick (without pro, all but daily) opens the pro page instead.
 */
class RangeSelectionListener(val isPro: Boolean, val items: List<OptionItem>, val activity: ReportActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (!isPro && index != 0) {
            ProNavigator.open(activity)
            return
        }
        activity.reportPresenter.selectRange(index)
    }
}
