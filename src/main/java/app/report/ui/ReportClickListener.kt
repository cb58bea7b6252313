/*
 * Click handler for the report screen whose kind selects the action. SAVE and TITLE_SHARE clear
 * the highlight on the current page's other chart, then post a ReportPostRunnable that captures
 * the data layout after this click is handled. SHARE captures and shares the layout at once, and
 * BACK hands off to the activity's back handling. SHOW_RANGE_OPTION, or any other kind, opens the
 * range dialog, whose choice goes to a RangeSelectionListener built from the pro flag, the option
 * list and the activity.
 */
package app.report.ui

import viewutils.ViewHelpers
import android.view.View
import app.adapter.ProManager
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import app.lifecycle.StringResources
import app.report.helper.ImageExporter
import app.report.helper.RangeSelectionListener
import app.report.helper.ExportOptions
import com.solviria.offscreen.R
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.view.chart.DurationChartView

class ReportClickListener(
    val activity: ReportActivity,
    val kind: Int,
) : View.OnClickListener {
    companion object {
        const val SAVE = 0
        const val TITLE_SHARE = 1
        const val SHARE = 2
        const val BACK = 3
        const val SHOW_RANGE_OPTION = 4
    }

    override fun onClick(view: View) {
        when (kind) {
            SAVE -> {
                // Clears any chart highlight before the page is captured.
                val otherView = activity.currentPageView.findViewById<View>(R.id.report_item_view_other_chart)
                // Only a DurationChartView is cleared; if the view is absent or of another type,
                // the page is left as it is.
                if (otherView is DurationChartView) {
                    otherView.setHighlight(null, false)
                }
                // Posted so it runs after this click has been handled. Kind 0 saves the data
                // layout as an image.
                view.post(ReportPostRunnable(activity, 0))
            }
            TITLE_SHARE -> {
                val otherViewNext = activity.currentPageView.findViewById<View>(R.id.report_item_view_other_chart)
                if (otherViewNext is DurationChartView) {
                    otherViewNext.setHighlight(null, false)
                }
                // Kind 1 shares the data layout instead of saving it.
                view.post(ReportPostRunnable(activity, 1))
            }
            // Shares at once without clearing the chart highlight, and only while the presenter
            // still has its view attached; a missing data layout throws.
            SHARE -> {
                val presenter = activity.reportPresenter
                if (presenter.isViewAttached()) {
                    val dataLayout = (presenter.getMvpView() as ReportActivity).currentPageView.findViewById<View>(R.id.report_item_view_data_layout)!!
                    ImageExporter.share(ViewHelpers.drawToBitmap(dataLayout), false, ExportOptions.DEFAULT)
                }
            }
            BACK -> {
                activity.onBackPressed()
            }
            else -> {
                val fm = OptionDialogFragment.Companion
                val selected = activity.reportPresenter.selectedRange
                val manager = activity.supportFragmentManager
                // One OptionItem is added per key, in key order, so an index equals a range value;
                // with selectedRange 2, only the third (monthly) item is marked selected.
                val labels = ArrayList<OptionItem>()
                val keys = arrayOf(
                    R.string.report_range_daily,
                    R.string.report_range_weekly,
                    R.string.report_range_monthly,
                    R.string.report_range_yearly,
                )
                // Pro is read once, so the disabled flags and the listener get the same value;
                // without pro, indices 1 to 3 are disabled.
                val isPro = ProManager.pro
                for (i in keys.indices) {
                    val label = StringResources.getString(keys[i])
                    // Without pro only the daily range can be picked
                    val disabled = !isPro && i != 0
                    labels.add(OptionItem(i == selected, disabled, label))
                }
                val resolvedTitle = StringResources.getString(R.string.report_range_title)
                val dialog = fm.newInstance(resolvedTitle, labels)
                dialog.selectionListener = RangeSelectionListener(isPro, labels, activity)
                dialog.show(manager, "timeRange")
            }
        }
    }
}
