package app.dialog

import androidx.fragment.app.FragmentManager
import app.lifecycle.StringResources
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.App
import event.AppLimitUpdateEvent
import io.realm.Realm
import limit.UsageLimits
import org.greenrobot.eventbus.EventBus

/**
 * The daily limit of one app (OptionDialogFragment.launcher): the limits of UsageLimits.APP_LIMITS,
 * after a "no limit" choice when [show]'s hasNoneOption is set. A pick is stored on the App and
 * posted as AppLimitUpdateEvent(packageName, limit).
 */
object AppLimitDialog {

    fun show(app: App, manager: FragmentManager, tag: String, hasNoneOption: Boolean) {
        val limits = (if (hasNoneOption) listOf(-1L) else emptyList()) + UsageLimits.APP_LIMITS
        val dialog = OptionDialogFragment.newInstance(
            StringResources.getString(R.string.screen_time_challenge_limit_title),
            limits.map {
                OptionItem(it == app.limit, false,
                    if (it == -1L) StringResources.getString(R.string.screen_time_no_limit) else DateTimeUtils.formatDuration(it))
            }
        )
        dialog.onItemSelected = { index ->
            val limit = limits[index]
            val realm = Realm.getDefaultInstance()
            try {
                realm.executeTransaction {
                    app.limit = limit
                    it.insertOrUpdate(app)
                }
            } finally {
                realm.close()
            }
            EventBus.getDefault().post(AppLimitUpdateEvent(app.packageName, limit))
        }
        dialog.show(manager, tag)
    }
}
