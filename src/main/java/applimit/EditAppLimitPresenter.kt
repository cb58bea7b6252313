package applimit

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.presenter.BasePresenter
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import dialogs.AlertDialogBuilder
import event.AppUpdateEvent
import limit.UsageLimits
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * One app's daily limit ([App.limit], milliseconds) and its reminder text ([App.notifyForUI]),
 * edited on a copy and stored by [save]. [app] is null for a new limit until an app is chosen.
 * Pause and resume act on the stored app at once: a paused limit ([App.limitNotify] later than
 * now) is not enforced until then.
 */
class EditAppLimitPresenter(var app: App?) : BasePresenter<EditAppLimitView>() {

    /** An existing limit (the app had one): it can be paused or deleted, its app not changed. */
    val isEditing: Boolean = app?.isNoLimit == false

    var limit: Long = app?.limit ?: -1L

    var notifyText: String = app?.notifyForUI ?: ""

    private val page: EditAppLimitActivity get() = getMvpView()

    override fun onViewAttached() {
        val page = page
        page.setTitleRes(if (isEditing) R.string.edit_app_limit_edit_title else R.string.edit_app_limit_add_title)
        (page.binding.notifyContent as EditText).setText(notifyText)
        page.binding.bottomBtnLayout.visibility = if (isEditing) View.VISIBLE else View.GONE
        if (!isEditing) page.binding.app.setOnClickListener(EditAppLimitClickListener(page, 0))
        showApp()
        page.setLimitText(limit)
        showPaused()
    }

    private fun showApp() {
        val page = page
        page.setAppIcon(app?.let { iconOf(it.packageName) })
        (page.binding.notifyApp as CustomTextView).text = app?.label ?: ""
        updateSaveButton()
    }

    private fun iconOf(packageName: String): Drawable = try {
        page.packageManager.getApplicationIcon(packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        page.packageManager.defaultActivityIcon
    }

    private fun updateSaveButton() {
        (page.binding.titleBar as TitleBarView).setRightBtn1Enable(app != null && limit != -1L)
    }

    private fun isPaused(): Boolean = (app?.limitNotify ?: 0L) > System.currentTimeMillis()

    private fun showPaused() {
        (page.binding.resumeOrPauseText as CustomTextView).setText(if (isPaused()) R.string.app_limit_resume else R.string.app_limit_pause)
    }

    /** The apps that have no limit yet, by name; the one picked becomes the edited app. */
    fun chooseApp() {
        val realm = page.realm
        val apps = realm.copyFromRealm(realm.where(App::class.java).findAll()).filter { it.isNoLimit }.sortedBy { it.label }
        AlertDialogBuilder(page)
            .listItems(apps.map { it.label as CharSequence }) { dialog, index, _ ->
                app = apps[index]
                showApp()
                dialog.dismiss()
            }
            .show()
    }

    /** The limits offered, the current one checked. */
    fun chooseLimit() {
        val limits = UsageLimits.APP_LIMITS
        val dialog = OptionDialogFragment.newInstance(
            page.getString(R.string.challenge_limit),
            limits.map { OptionItem(it == limit, false, DateTimeUtils.formatDuration(it)) }
        )
        dialog.onOptionSelected = { index ->
            limit = limits[index]
            page.setLimitText(limit)
            updateSaveButton()
        }
        dialog.show(page.supportFragmentManager, "appLimit")
    }

    /** A paused limit resumes; otherwise it is paused for the rest of today. */
    fun pauseOrResume() {
        val app = app ?: return
        val now = Date()
        val end = if (isPaused()) 0L else DateTimeUtils.addDay(DateTimeUtils.startOfDay(now), 1).time
        store { it.limitNotify = end }
        app.limitNotify = end
        showPaused()
    }

    /** The app's limit is removed (its reminder text too) and the page closes. */
    fun delete() {
        store {
            it.limit = -1L
            it.notifyForUI = ""
            it.limitNotify = 0L
        }
        EventBus.getDefault().post(AppUpdateEvent())
        page.finishPage()
    }

    /** Stores the chosen app's limit and reminder text and closes the page. */
    fun save() {
        val app = app ?: return
        if (limit == -1L) return
        app.limit = limit
        app.notifyForUI = notifyText
        store {
            it.limit = limit
            it.notifyForUI = notifyText
        }
        EventBus.getDefault().post(AppUpdateEvent())
        page.finishPage()
    }

    /** Changes the stored row of the edited app (stored first when it is not there yet). */
    private fun store(change: (App) -> Unit) {
        val app = app ?: return
        val realm = page.realm
        realm.executeTransaction {
            val stored = realm.where(App::class.java).equalTo("packageName", app.packageName).findFirst()
            if (stored != null) change(stored) else realm.insertOrUpdate(App(app).also(change))
        }
    }
}
