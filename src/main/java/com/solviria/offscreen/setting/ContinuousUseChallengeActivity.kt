/*
 * Shows the continuous-use challenge setting screen and keeps it in step with stored preferences.
 * onCreateInternal inflates the layout, checks the required child views and wraps them in an
 * ActivityGuideBinding. It then registers with EventBus and fills in the saved limit, the notify
 * switch and a tip built from Realm daily records. Later changes to the limit and to pro status
 * arrive as EventBus events that rewrite the same rows. Registration happens only after binding is
 * assigned, so no handler can see it uninitialized.
 */
package com.solviria.offscreen.setting

import app.settings.listeners.CheckedChangeDispatcher
import app.parcel.ClickListener
import app.animation.ActivityGuideBinding
import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import tasks.ListTask
import app.util.DateTimeUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.settings.AppSettings
import io.realm.Realm
import events.ContinuousUseLimitUpdateEvent
import res.IdRes
import res.LayoutRes
import res.StringIds
import android.os.Bundle
import android.widget.LinearLayout
import org.greenrobot.eventbus.ThreadMode
import app.registry.EventRegistry
import stats.ValueTask
import views.ViewFinder

class ContinuousUseChallengeActivity : BasePageActivity() {
    /**
     * Assigned only in onCreateInternal after every lookup succeeds. updateNotifySwitch and the
     * event handlers read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityGuideBinding
    override fun createPageId(): PageId = PageId(13)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_continuous_use_challenge, null, false)
        // Each required view is looked up in turn; the first missing one is reported below
        var id = IdRes.continuous_use_challenge_limit
        val limitView: TextSettingItemView? = ViewFinder.findChildViewById(view, id)
        if (limitView != null) {
            id = IdRes.continuous_use_challenge_scroll_view
            if (ViewFinder.findChildViewById<ScrollListenerScrollView>(view, id) != null) {
                id = IdRes.continuous_use_challenge_switch
                val switchView: SwitchSettingItemView? = ViewFinder.findChildViewById(view, id)
                if (switchView != null) {
                    id = IdRes.continuous_use_challenge_tips
                    val tipsView: CustomTextView? = ViewFinder.findChildViewById(view, id)
                    if (tipsView != null) {
                        val root = view as LinearLayout
                        binding = ActivityGuideBinding(20, root, limitView, switchView, tipsView)
                        setContentView(root)

                        // EventBus throws when the same subscriber registers twice, so
                        // registration is skipped if it has already happened.
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this)
                        }

                        val settings = AppSettings.instance
                        // The value goes to formatSecondsToHMS, so it is read as a count of
                        // seconds; with no saved value the default constant is shown.
                        val limit = settings.prefs.getLong("continuousUseLimit", AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT)
                        (binding.limit as TextSettingItemView).setText(DateTimeUtils.formatSecondsToHMS(limit))
                        (binding.limit as TextSettingItemView).setOnClickListener(ClickListener(3, this))

                        updateNotifySwitch()

                        val task = ListTask.instance
                        var realm: Realm? = null
                        // The Realm instance is closed in finally, so it does not stay open if the
                        // task throws.
                        val result = try {
                            realm = Realm.getDefaultInstance()
                            task.invoke(realm)
                        } finally {
                            if (realm != null && !realm.isClosed) {
                                realm.close()
                            }
                        }
                        val dailies = result as List<Daily>
                        val getValueTask = ValueTask.instance
                        // Sums the value ValueTask yields for every Daily, including days whose
                        // maxContinuousUse is zero.
                        val totalContinuousUse = dailies.sumOf { (getValueTask.invoke(it) as Number).toLong() }
                        // Averaged over the days that had any continuous use
                        val dailyCount = dailies.count { it.maxContinuousUse > 0 }
                        // Example: values 600 and 1200 on two days with positive maxContinuousUse,
                        // plus one day at zero that contributes 0, give 1800 / 2 = 900 seconds.
                        // With no such day the average is 0 rather than a division by zero.
                        val avg = if (dailyCount == 0) 0L else totalContinuousUse / dailyCount
                        (binding.tips as CustomTextView).text = resources.getString(StringIds.continuous_use_challenge_tips, DateTimeUtils.formatSecondsToHMS(AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT), DateTimeUtils.formatSecondsToHMS(avg))
                        return
                    }
                }
            }
        }
        // id still holds the ID of the lookup that returned null, because it is reassigned just
        // before each lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Shows the pro icon only for non-pro users and marks the switch on only when the saved flag
     * is true and the user is pro, so a non-pro user always sees it off. The checked state is set
     * before the listener is attached, and the listener is reinstalled on every call.
     */
    fun updateNotifySwitch() {
        val isPro = ProManager.isPro
        (binding.switchNotify as SwitchSettingItemView).setShowProIcon(!isPro)
        (binding.switchNotify as SwitchSettingItemView).setChecked(AppSettings.instance.prefs.getBoolean("openContinuousUseNotify", false) && isPro)
        (binding.switchNotify as SwitchSettingItemView).setOnCheckedChangeListener(CheckedChangeDispatcher(CheckedChangeDispatcher.CONTINUOUS_USE, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base class teardown, the activity is passed to EventRegistry.unregister.
        EventRegistry.unregister(this)
    }

    /**
     * Delivered on the main thread, so the switch views can be updated directly when pro status
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(proUpdateEvent: ProUpdateEvent) {
        updateNotifySwitch()
    }

    /**
     * With no threadMode, EventBus calls this on the thread that posted the event. The label is
     * reformatted from the event's limit in seconds, the same way onCreateInternal formats the
     * stored value.
     */
    @Subscribe
    fun onContinuousUseLimitUpdateEvent(continuousUseLimitUpdateEvent: ContinuousUseLimitUpdateEvent) {
        val limit = continuousUseLimitUpdateEvent.limit
        (binding.limit as TextSettingItemView).setText(DateTimeUtils.formatSecondsToHMS(limit))
    }

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity) {
            activity.startActivity(android.content.Intent(activity, ContinuousUseChallengeActivity::class.java))
        }
    }
}
