/*
 * On each global layout pass, asks the share activity to adjust its layout to the given view.
 * Every type value leads to the same call.
 */
package app.screenshot

import android.view.View
import android.view.ViewTreeObserver

import com.solviria.offscreen.share.ShareActivity

class ShareLayoutListener(
    val activity: ShareActivity,
    val view: View,
    val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0, 1 -> activity.adjustLayoutToView(
                view)
            else -> activity.adjustLayoutToView(view)
        }
    }
}
