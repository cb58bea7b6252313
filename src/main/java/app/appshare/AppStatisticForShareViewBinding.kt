package app.appshare

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.view.FitTextView

/** app_statistic_for_share_view: the app statistic card shared, its tips and the app's name. */
class AppStatisticForShareViewBinding(
    private val root: View,
    val appShareViewItemView: AppStatisticItemView,
    val appShareViewTips: FitTextView,
    val appStatisticShareViewAppName: ImageView,
) : ViewBinding {
    override fun getRoot(): View = root
}
