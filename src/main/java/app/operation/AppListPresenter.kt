/*
 * Keeps the apps for one app-operation page, picked by type: 0 takes apps whose limit is not -1, 1
 * the always-allowed apps and 2 the not-recorded ones. Construction opens the default Realm, fills
 * items and builds an AppListSource from items. For type 1, that source also gets the packages
 * shown without a remove button. AlwaysAllowedEvent, AppUpdateEvent and AppRefreshEvent each
 * reload items in place, then ask the AppOperationActivity to update list visibility. Events
 * arrive only after onPageCreate registers with EventBus, and onPageDestroy closes the Realm that
 * loadApps queries.
 */
package app.operation

import android.os.Bundle
import app.lifecycle.PageStack
import app.device.AppUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import com.solviria.offscreen.base.page.presenter.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.AlwaysAllowedEvent
import event.AppUpdateEvent
import event.AppRefreshEvent
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import app.registry.EventRegistry

@Suppress("UNCHECKED_CAST")
class AppListPresenter(
    val type: Int
) : BasePresenter<AppOperationView>() {

    val realm: Realm
    /**
     * Changed only by clear and addAll, never reassigned, so the list AppListSource was built from
     * stays the same object.
     */
    val items = arrayListOf<App>()

    val dataSource: AppListSource

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlwaysAllowedEvent) {
        // All three handlers run this same reload on the main thread, as ThreadMode.MAIN requests.
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUpdateEvent) {
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppRefreshEvent) {
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    init {
        // packages that get no remove button in the always-allowed list
        val noRecordApps = if (type == 1) {
            arrayListOf<String>().apply {
                add(PageStack.instance.getApplicationContext().packageName)
                addAll(AppUtils.getHomeLaunchers())
                addAll(AppUtils.getDialerApps())
                addAll(AppUtils.getDefaultSmsPackages())
            }.distinct()
        } else emptyList()
        dataSource = AppListSource(items, noRecordApps)
        realm = Realm.getDefaultInstance()
        // loadApps queries realm, so this call must come after realm is opened.
        items.addAll(loadApps())
    }

    fun loadApps(): List<App> {
        return when (type) {
            0 -> { // app limit
                realm.where(App::class.java).apply {
                    // Apps whose limit equals -1 are left out of the limit page.
                    notEqualTo("limit", -1L)
                }.findAll()
            }
            1 -> {
                realm.where(App::class.java).apply {
                    equalTo("alwaysAllowed", true)
                }.findAll()
            }
            2 -> {
                realm.where(App::class.java).apply {
                    equalTo("notRecord", true)
                }.findAll()
            }
            else -> emptyList()
        }
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        // EventBus rejects registering the same subscriber twice, so a repeated onPageCreate skips
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Any type other than 0 or 1 gets the not-recorded title and tip.
        val (title, desc) = when(type) {
            0 -> StringIds.setting_app_limit to StringIds.app_operation_bottom_tips_limit
            1 -> StringIds.setting_app_always_allow to StringIds.app_operation_bottom_tips_always_allow
            else -> StringIds.setting_app_not_record to StringIds.app_operation_bottom_tips_not_record
        }
        val mvpView = getMvpView() as AppOperationActivity
        (mvpView.binding.title as TitleBarView).setTitle(title)
        (mvpView.binding.header as FitTextView).setText(title)
        ((getMvpView() as AppOperationActivity).binding.footer as CustomTextView).setText(desc)
    }

    override fun onPageDestroy() {
        EventRegistry.unregister(this)
        realm.close()
    }
}
