package app.share

import android.app.Activity
import app.adapter.ProManager
import app.navigation.ProNavigator
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * Opens the share page (16) for a statistic page's card; without pro the pro page opens instead.
 * Other names: ShareLauncher.launch, common.AppUtils.openShareActivity.
 * @param focusDataType the card's part to share: 0 the pie, 1 the duration chart, 2 the block chart,
 * anything else all of them.
 */
object ShareNavigator {
    const val SHARE_PAGE = 16

    @JvmStatic
    fun open(focusDataType: Int, pageData: INewStatisticView.PageData, activity: Activity) {
        if (!ProManager.instance.pro) {
            ProNavigator.open(activity)
            return
        }
        val intent = PageTable.intentFor(activity, PageId(SHARE_PAGE)) ?: return
        intent.putExtra("type", 2)
        intent.putExtra("focusDataType", focusDataType)
        intent.putExtra("pageDate", pageData)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun launch(focusDataType: Int, pageData: INewStatisticView.PageData, activity: Activity) =
        open(focusDataType, pageData, activity)
}
