/*
 * Deferred capture step for the report screen. It draws the current page's data layout to a bitmap
 * and hands it to ImageExporter. This happens only while the presenter's view is still attached,
 * so a run after detach does nothing.
 */
package app.report.ui

import viewutils.ViewHelpers
import android.view.View
import app.report.helper.ImageExporter
import app.report.helper.ExportOptions
import com.solviria.offscreen.R
import com.solviria.offscreen.report.ReportActivity

/**
 * Runs deferred through View.post. Kind 0 saves the current page's data layout as an image, and
 * any other kind shares it.
 */
class ReportPostRunnable(
    val activity: ReportActivity,
    val kind: Int,
) : Runnable {
    companion object {
        const val SAVE = 0
        const val SHARE = 1
    }

    override fun run() {
        when (kind) {
            SAVE -> {
                val presenter = activity.reportPresenter
                if (presenter.isViewAttached()) {
                    // currentPageView is read when this runs, not when the runnable was posted; a
                    // missing data layout throws.
                    val dataLayout = (presenter.getMvpView() as ReportActivity).currentPageView.findViewById<View>(R.id.report_item_view_data_layout)!!
                    ImageExporter.save(ViewHelpers.drawToBitmap(dataLayout))
                }
            }
            else -> {
                val presenter = activity.reportPresenter
                if (presenter.isViewAttached()) {
                    val dataLayout = (presenter.getMvpView() as ReportActivity).currentPageView.findViewById<View>(R.id.report_item_view_data_layout)!!
                    // Passes false and DEFAULT, the same arguments as the immediate share in
                    // ReportClickListener.
                    ImageExporter.share(ViewHelpers.drawToBitmap(dataLayout), false, ExportOptions.DEFAULT)
                }
            }
        }
    }
}
