package app.parcel

import android.view.View
import app.settings.AppSettings
import com.solviria.offscreen.R
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import app.util.DateTimeUtils
import dialogs.AlertDialogBuilder
import app.model.AppModelFactory
import com.solviria.offscreen.data.db.module.App
import event.AppUpdateEvent
import io.realm.Realm
import events.ContinuousUseLimitUpdateEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * A tap, by kind: 1 shares the app statistic's current page; 2 closes the pro page; 3 picks the continuous-use limit; 6 adds an app to the
 * app list page (a new limit, or an app to allow always / not record); 16 the guide's bottom button
 * (skip to the permission page, or leave the guide there).
 */
class ClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as NewStatisticBaseActivity).statisticPresenter.showSelectedPage()
            2 -> (target as ProActivity).finishPage()
            3 -> pickContinuousUseLimit(target as ContinuousUseChallengeActivity)
            6 -> {
                val activity = target as AppOperationActivity
                if (activity.getAppOperationPresenter().type == 0) {
                    EditAppLimitActivity.start(activity, "")
                } else {
                    pickApp(activity, activity.getAppOperationPresenter().type)
                }
            }
            16 -> {
                val activity = target as GuideActivity
                if (activity.binding.guideViewPager.currentItem == PERMISSION_PAGE) {
                    activity.finishPage()
                } else {
                    activity.binding.guideViewPager.currentItem = PERMISSION_PAGE
                }
            }
        }
    }

    private fun pickContinuousUseLimit(activity: ContinuousUseChallengeActivity) {
        val labels = CONTINUOUS_USE_LIMITS.map { DateTimeUtils.formatSecondsToHMS(it) as CharSequence }
        AlertDialogBuilder(activity)
            .setTitle(R.string.setting_row_continuous_use_challenge)
            .listItems(labels) { dialog, index, _ ->
                val limit = CONTINUOUS_USE_LIMITS[index]
                AppSettings.instance.prefs.edit().putLong("continuousUseLimit", limit).apply()
                EventBus.getDefault().post(ContinuousUseLimitUpdateEvent(limit))
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Picks an app to add to the always-allowed (type 1) or not-recorded (2) list: the apps not in
     * it yet, by name; AppUpdateEvent reloads the list.
     */
    private fun pickApp(activity: AppOperationActivity, type: Int) {
        val realm = Realm.getDefaultInstance()
        val field = if (type == 1) "alwaysAllowed" else "notRecord"
        val apps = try {
            realm.copyFromRealm(realm.where(App::class.java).equalTo(field, false).findAll()).sortedBy { it.label }
        } finally {
            realm.close()
        }
        AlertDialogBuilder(activity)
            .listItems(apps.map { it.label as CharSequence }) { dialog, index, _ ->
                val packageName = apps[index].packageName
                Realm.getDefaultInstance().use {
                    if (type == 1) AppModelFactory.setAlwaysAllowed(true, packageName, it) else AppModelFactory.setNotRecord(true, packageName, it)
                }
                EventBus.getDefault().post(AppUpdateEvent())
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        const val PERMISSION_PAGE = 4

        /** The continuous-use limits to pick from, in seconds. */
        val CONTINUOUS_USE_LIMITS = listOf(15L, 30L, 45L, 60L, 90L, 120L).map { TimeUnit.MINUTES.toSeconds(it) }
    }
}
