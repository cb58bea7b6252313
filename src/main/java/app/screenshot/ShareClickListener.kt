/*
 * Click handler whose action is fixed at construction. The share and save branches both reach the
 * snapshot layout through the activity's presenter and its MVP view, then draw it to a bitmap at
 * click time.
 */
package app.screenshot

import viewutils.ViewHelpers
import android.view.View
import android.widget.LinearLayout

import com.solviria.offscreen.share.ShareActivity

import app.report.helper.ImageExporter
import app.report.helper.ExportOptions

/**
 * Type 0 closes the page. Type 1 shares an image of the snapshot layout, and any other value saves
 * it.
 */
class ShareClickListener(
    val activity: ShareActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onBackPressed()
            1 -> {
                val presenter = activity.presenter as SharePresenter
                // Each cast throws ClassCastException if the presenter, its view or the binding
                // field has another type.
                val snapshotLayout = (presenter.mvpView as ShareActivity).binding.shareForSnapshot as LinearLayout
                // The bitmap is drawn at click time, so it shows the layout as it looks when
                // tapped.
                ImageExporter.share(ViewHelpers.drawToBitmap(snapshotLayout), false, ExportOptions.DEFAULT)
            }
            else -> {
                val presenter = activity.presenter as SharePresenter
                val snapshotLayout = (presenter.mvpView as ShareActivity).binding.shareForSnapshot as LinearLayout
                ImageExporter.save(ViewHelpers.drawToBitmap(snapshotLayout))
            }
        }
    }
}
