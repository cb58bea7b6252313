/*
 * Supplies screen-time statistic pages for AbstractStatisticPresenter. createPageData builds an
 * empty page in load state 1, loadPageData fills one through a RealmTransactionLambda on the
 * default Realm, and createItemData turns a type's duration into an AppUsageDaily. Main-thread
 * event handlers find the App for a package in each cached page, pass it to an AppUpdateLambda and
 * then refresh the ScreenTimeStatisticActivity.
 */
package app.screentime

import android.text.TextUtils
import event.AlwaysAllowedEvent
import event.AppLimitUpdateEvent
import app.lifecycle.StringResources
import app.parcel.AbstractStatisticPresenter
import res.StringIds
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.view.chart.ChartData
import org.greenrobot.eventbus.Subscribe
import io.realm.BaseRealm
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

class ScreenTimeStatisticPresenter(
    typeList: List<INewStatisticTypeItemData>,
    typeIndex: Int,
    typeLimit: Int
) : AbstractStatisticPresenter(typeList, typeIndex, typeLimit) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppLimitUpdateEvent) {
        // Each matching App in each cached page gets the callback before the activity is
        // refreshed; if no page holds the package, only the refresh runs.
        forEachAppInPages(event.packageName, AppUpdateLambda(0, event))
        (mvpView as ScreenTimeStatisticActivity).refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlwaysAllowedEvent) {
        // Works like the limit handler, keyed on appInfo.packageName.
        forEachAppInPages(event.appInfo.packageName, AppUpdateLambda(1, event))
        (mvpView as ScreenTimeStatisticActivity).refresh()
    }

    override fun createPageData(date: Date): INewStatisticView.PageData {
        // All lists start empty and loadState is 1; the titles are read from string resources at
        // each call.
        return INewStatisticView.PageData(
            typeIndex, typeLimit, date,
            INewStatisticView.OverviewData(emptyList(), emptyList()),
            INewStatisticView.PieListData(
                StringResources.getString(StringIds.screen_time_statistic_pie_title), emptyList()
            ),
            ChartData(
                ArrayList(), typeIndex, 0, null, ArrayList(),
                title = StringResources.getString(StringIds.screen_time_statistic_duration_title)
            ),
            INewStatisticView.BlockListData(
                title = StringResources.getString(StringIds.screen_time_statistic_block_title),
                typeIndex = typeIndex, date = date, itemList = ArrayList()
            ),
            loadState = 1
        )
    }

    override fun createItemData(
        typeItemData: INewStatisticTypeItemData,
        duration: Long,
        start: Date,
        end: Date
    ): INewStatisticItemData {
        // start becomes the date. end is not used.
        return AppUsageDaily(
            date = start,
            duration = duration,
            typeId = typeItemData.identity
        )
    }

    override fun loadPageData(date: Date): INewStatisticView.PageData {
        // The lambda gets the date and this presenter; its result must be a non-null PageData, or
        // the cast throws.
        val task = RealmTransactionLambda(0, date, this)
        var realm: BaseRealm? = null
        // The realm is closed in finally, so it is released even if the task throws. Closing is
        // skipped when isClosed is true.
        val result = try {
            realm = Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        return result as INewStatisticView.PageData
    }

    /**
     * Scans each date key of each page cache and takes only the first pie item whose package name
     * equals packageName. TextUtils.equals treats two nulls as equal, so a null packageName also
     * matches an item whose data is not an App, and that page then gives no callback.
     */
    fun forEachAppInPages(packageName: String?, callback: (App) -> Any?) {
        for (pageCache in pageCaches) {
            for (key in pageCache.keys) {
                val pageData = pageCache[key] as INewStatisticView.PageData?
                val target = pageData?.pieListData?.itemList
                    ?.find { item ->
                        TextUtils.equals((item.data as? App)?.packageName, packageName)
                    }
                    ?.data
                val app = target as? App
                if (app != null) {
                    callback(app)
                }
            }
        }
    }

}
