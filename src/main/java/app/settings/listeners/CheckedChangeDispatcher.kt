/*
 * Routes a CompoundButton's checked change to one action picked by kind, casting target to the
 * type that action needs. One kind forwards to a Chip's internal listener, and one runs
 * AppSwitchTask against a freshly opened Realm. Four kinds store a challenge switch in AppSettings
 * prefs and post a matching EventBus event. The fallback schedules AutoBackupAction on
 * BackgroundDispatcher. The continuous-use kind also checks pro status and, when it is absent,
 * resets its switch and installs a new dispatcher of the same kind.
 */
package app.settings.listeners

import app.statistic.BackupAction as AppSwitchTask
import app.adapter.ProManager
import app.settings.click.AutoBackupAction
import settings.SettingFragment
import events.ContinuousUseEvent
import events.NightOwlEvent
import events.PickupTimesEvent
import events.ScreenTimeEvent
import app.lifecycle.BackgroundDispatcher
import android.content.Intent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import org.greenrobot.eventbus.EventBus
import app.settings.AppSettings
import io.realm.Realm

/**
 * A wrong pairing of kind and target fails with a ClassCastException when the switch changes, not
 * when the dispatcher is constructed.
 */
class CheckedChangeDispatcher(
    val kind: Int,
    val target: Any,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Any kind outside the companion constants falls to the last branch, which needs target to
        // be a SettingFragment.
        when (kind) {
            // Because of the safe call, nothing happens while the chip has no internal listener.
            CHIP -> (target as Chip).onCheckedChangeListenerInternal?.onCheckedChanged(buttonView, isChecked)

            APP_STATISTIC -> {
                val view = target as AppStatisticItemView
                val app = view.app
                // Without an app on the view the change is ignored and no Realm is opened.
                if (app != null) {
                    val task = AppSwitchTask(isChecked, app)
                    // Runs the task on its own Realm instance and closes it afterwards
                    var realm: Realm? = null
                    try {
                        realm = Realm.getDefaultInstance()
                        task.invoke(realm)
                    } finally {
                        // The finally block closes the realm even when the task throws, but only
                        // if it was opened and isClosed is false.
                        if (realm != null && !realm.isClosed) {
                            realm.close()
                        }
                    }
                }
            }

            CONTINUOUS_USE -> {
                val activity = target as ContinuousUseChallengeActivity
                // With pro the switch value is stored as given. Without pro, false is stored and
                // posted whatever isChecked was.
                if (ProManager.instance.isPro) {
                    AppSettings.instance.prefs.edit().putBoolean("openContinuousUseNotify", isChecked).apply()
                    EventBus.getDefault().post(ContinuousUseEvent(isChecked))
                } else {
                    // Without pro the pro page is opened and the switch is turned back off
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                    AppSettings.instance.prefs.edit().putBoolean("openContinuousUseNotify", false).apply()
                    // The listener is detached before setChecked(false) so that unchecking does
                    // not call back into this method, and a new dispatcher of the same kind is
                    // attached afterwards.
                    EventBus.getDefault().post(ContinuousUseEvent(false))
                    (activity.binding.item as SwitchSettingItemView).setOnCheckedChangeListener(null)
                    (activity.binding.item as SwitchSettingItemView).setChecked(false)
                    (activity.binding.item as SwitchSettingItemView).setOnCheckedChangeListener(
                        CheckedChangeDispatcher(CONTINUOUS_USE, activity)
                    )
                }
            }

            NIGHT_OWL_REMINDER -> {
                val activity = target as NightOwlReminderActivity
                // The three challenge kinds below share one order: store the flag, post the event,
                // then refresh the activity's views.
                AppSettings.instance.prefs.edit().putBoolean("openNightOwlReminder", isChecked).apply()
                EventBus.getDefault().post(NightOwlEvent(isChecked))
                activity.refreshViews()
            }

            PICKUP_TIMES -> {
                val activity = target as PickupTimesChallengeActivity
                AppSettings.instance.prefs.edit().putBoolean("openPickupTimes", isChecked).apply()
                EventBus.getDefault().post(PickupTimesEvent(isChecked))
                activity.refreshViews()
            }

            SCREEN_TIME -> {
                val activity = target as ScreenTimeChallengeActivity
                AppSettings.instance.prefs.edit().putBoolean("openScreenTimeNotify", isChecked).apply()
                EventBus.getDefault().post(ScreenTimeEvent(isChecked))
                activity.refreshViews()
            }

            else -> {
                val host = target as SettingFragment
                // The fragment and isChecked are handed to the action, and the work runs through
                // BackgroundDispatcher instead of inline in the listener.
                BackgroundDispatcher.execute(AutoBackupAction(isChecked, host), true)
            }
        }
    }

    /**
     * The values run from 0 to 5, and any other kind falls to the SettingFragment branch.
     */
    companion object {
        const val CHIP = 0
        const val APP_STATISTIC = 1
        const val CONTINUOUS_USE = 2
        const val NIGHT_OWL_REMINDER = 3
        const val PICKUP_TIMES = 4
        const val SCREEN_TIME = 5
    }
}
