package app.report.ui

import viewutils.ViewHelpers
import android.view.View
import app.report.helper.DataLayoutToggler
import app.report.helper.ToggleOptions
import com.solviria.offscreen.R
import com.solviria.offscreen.report.ReportActivity

/**
 * Runs deferred through View.post. Kind 0 refreshes the current page's data layout, and any other
 * kind toggles it.
 */
class ReportPostRunnable(
    val activity: ReportActivity,
    val kind: Int,
) : Runnable {
    companion object {
        const val PREV_DATE = 0
        const val NEXT_DATE = 1
    }

    override fun run() {
        val activity = activity
        when (kind) {
            PREV_DATE -> {
                val presenter = activity.reportPresenter
                // Skipped when no view is attached. Otherwise the page must contain the data
                // layout, or the !! throws.
                if (presenter.isViewAttached()) {
                    val dataLayout = (presenter.getMvpView() as ReportActivity).currentPageView.findViewById<View>(R.id.report_item_view_data_layout)!!
                    DataLayoutToggler.refresh(ViewHelpers.drawToBitmap(dataLayout))
                }
            }
            else -> {
                val presenter = activity.reportPresenter
                if (presenter.isViewAttached()) {
                    val dataLayout = (presenter.getMvpView() as ReportActivity).currentPageView.findViewById<View>(R.id.report_item_view_data_layout)!!
                    DataLayoutToggler.toggle(ViewHelpers.drawToBitmap(dataLayout), false, ToggleOptions.DEFAULT)
                }
            }
        }
    }
}
