/*
 * On a global layout pass, fills the home event layout in the share binding with the daily data.
 * It then hands a type-2 ShareLayoutListener for the activity and view to
 * ViewUtils.addOnGlobalLayoutListener on that same event layout.
 */
package app.screenshot

import android.view.View
import android.view.ViewTreeObserver

import com.solviria.offscreen.share.ShareActivity

import app.home.HomeDailyData
import app.databinding.ActivityAppStatisticListBinding
import util.ViewUtils

class HomeShareLayoutListener(
    val homeForShareBinding: ActivityAppStatisticListBinding,
    val homeDailyData: HomeDailyData,
    val activity: ShareActivity,
    val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val homeBinding = homeForShareBinding
        homeBinding.homeForShareViewEventLayout.updateEvents(true, homeDailyData)
        // Type 2 takes the else branch of ShareLayoutListener, which makes the same
        // adjustLayoutToView call as types 0 and 1.
        ViewUtils.addOnGlobalLayoutListener(
            homeBinding.homeForShareViewEventLayout,
            ShareLayoutListener(
                activity,
                view,
                2
            )
        )
    }
}
