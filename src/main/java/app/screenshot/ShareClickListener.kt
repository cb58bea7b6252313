package app.screenshot

import viewutils.ViewHelpers
import android.view.View
import android.widget.LinearLayout

import com.solviria.offscreen.share.ShareActivity

import app.report.helper.DataLayoutToggler
import app.report.helper.ToggleOptions

/**
 * Type 0 closes the page. Type 1 and any other value toggle the snapshot layout, and type 1 also
 * passes explicit options.
 */
class ShareClickListener(
    val activity: ShareActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onBackPressed()
            1 -> {
                // This cast fails if the activity's presenter is not a SharePresenter.
                val presenter = activity.presenter as SharePresenter
                val l = (presenter.mvpView as ShareActivity).binding.shareForSnapshot as LinearLayout
                DataLayoutToggler.toggleWithOptions(ViewHelpers.drawToBitmap(l), false, ToggleOptions.DEFAULT)
            }
            else -> {
                val presenter = activity.presenter as SharePresenter
                val l = (presenter.mvpView as ShareActivity).binding.shareForSnapshot as LinearLayout
                DataLayoutToggler.toggle(ViewHelpers.drawToBitmap(l))
            }
        }
    }
}
