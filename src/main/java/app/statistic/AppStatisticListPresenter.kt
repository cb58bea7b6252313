/*
 * Keeps an app statistics list in step with limit and always-allowed changes. While the presenter
 * is registered on the default EventBus, each event finds the entry whose App has the event's
 * package name, copies the new value onto it and redraws the whole list on the main thread.
 * Registration happens at page creation and is guarded so a repeated create does not register
 * twice. Page destruction hands the presenter to EventRegistry.unregister.
 */
package app.statistic

import app.registry.EventRegistry
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView.PieItemData
import com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import com.solviria.offscreen.base.page.presenter.BasePresenter
import event.AppLimitUpdateEvent
import event.AlwaysAllowedEvent

class AppStatisticListPresenter(
    val pieItemList: ArrayList<PieItemData>,
    val timeRange: Int,
    val pagePosition: Int,
) : BasePresenter<AppStatisticListView>() {

    var firstResume = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppLimitUpdateEvent) {
        // With no matching entry, or an entry whose data is not an App, nothing is changed, but
        // the list is still redrawn.
        val find =
            pieItemList.find { (it.data as? App)?.packageName == event.packageName }
        (find?.data as? App)?.limit = event.limit
        ((mvpView as AppStatisticListActivity).binding.rv as RecyclerView).adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlwaysAllowedEvent) {
        val find = pieItemList.find { (it.data as? App)?.packageName == event.app.packageName }
        (find?.data as? App)?.alwaysAllowed = event.app.alwaysAllowed
        ((mvpView as AppStatisticListActivity).binding.rv as RecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        EventRegistry.unregister(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        if (firstResume) {
            firstResume = false
        }
    }

    /** [pieItemList] under the name the list screen reads. */
    val pieItems: ArrayList<PieItemData>
        get() = pieItemList
}
