/*
 * Starts sharing of a statistics page from an item view whose context must be an Activity.
 */
package app.statistic

import android.app.Activity
import android.content.Intent
import android.view.View
import app.navigation.ProNavigator
import app.adapter.ProManager
import app.share.ShareNavigator as ShareLauncher
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.share.ShareActivity

class ShareClickListener(val pageData: PageData, val itemView: AppStatisticItemView, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                // Type 0 shares through ShareLauncher with no pro check.
                ShareLauncher.launch(1, pageData, itemView.context as Activity)
            }

            else -> {
                val activity = itemView.context as Activity
                // Other types require pro. Non-pro users get the pro screen; pro users open
                // ShareActivity with share type 3 and the page data under the key pageDate.
                if (!ProManager.instance.pro) {
                    ProNavigator.open(activity)
                } else {
                    activity.startActivity(
                        Intent(activity, ShareActivity::class.java).apply {
                            putExtra("type", 3)
                            putExtra("pageDate", pageData)
                        }
                    )
                }
            }
        }
    }
}
