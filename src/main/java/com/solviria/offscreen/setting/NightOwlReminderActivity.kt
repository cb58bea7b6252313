/*
 * Builds the night-owl reminder settings screen and keeps it in sync with stored preferences and
 * EventBus events. onCreateInternal inflates the layout and checks thirteen child views. It keeps
 * eleven of them plus the root in an EditAppLimitBinding, registers with EventBus and calls the
 * update methods that read AppSettings into the views. Event handlers and refreshViews call the
 * same update methods again, and each one re-reads preferences rather than caching them. The click
 * and checked-change listeners are given the activity itself.
 */
package com.solviria.offscreen.setting

import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import settings.NightOwlClickListener
import limit.EditAppLimitBinding
import events.NightNotifyTypeUpdateEvent
import events.NightOwlReminderNotifyUpdateEvent
import app.settings.listeners.CheckedChangeDispatcher
import app.statistic.ActionClickListener
import app.log.AppUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import views.ViewFinder
import app.settings.AppSettings
import org.greenrobot.eventbus.ThreadMode
import res.IdRes
import res.LayoutRes
import res.StringIds
import app.registry.EventRegistry
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import java.util.Date
import java.util.concurrent.TimeUnit
import app.util.DateTimeUtils

class NightOwlReminderActivity : BasePageActivity() {
    override fun createPageId(): PageId = PageId(11)

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity) {
            activity.startActivity(android.content.Intent(activity, NightOwlReminderActivity::class.java))
        }

        // Selectable reminder gaps, in milliseconds
        @JvmField
        val timeGapOptions = arrayOf(TimeUnit.MINUTES.toMillis(10), TimeUnit.MINUTES.toMillis(30), TimeUnit.MINUTES.toMillis(60))
    }

    /**
     * Set once in onCreateInternal after every lookup succeeds. All update methods and event
     * handlers read it, so none of them may run before that point.
     */
    lateinit var binding: EditAppLimitBinding

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_night_owl_reminder, null, false)
        // Each required view is looked up in turn; the first missing one is reported below
        var id = IdRes.night_owl_reminder_challenge_tips
        // The tips and scroll views are only checked for presence; neither is passed to the
        // binding.
        if (ViewFinder.findChildViewById<CustomTextView>(view, id) != null) {
            id = IdRes.night_owl_reminder_custom_notify
            val customNotify: TextSettingItemView? = ViewFinder.findChildViewById(view, id)
            if (customNotify != null) {
                id = IdRes.night_owl_reminder_custom_notify_layout
                val customNotifyLayout: LinearLayout? = ViewFinder.findChildViewById(view, id)
                if (customNotifyLayout != null) {
                    id = IdRes.night_owl_reminder_custom_notify_title
                    val customNotifyTitle: CustomTextView? = ViewFinder.findChildViewById(view, id)
                    if (customNotifyTitle != null) {
                        id = IdRes.night_owl_reminder_every_pickup
                        val everyPickup: SelectSettingItemView? = ViewFinder.findChildViewById(view, id)
                        if (everyPickup != null) {
                            id = IdRes.night_owl_reminder_gap_layout
                            val gapLayout: LinearLayout? = ViewFinder.findChildViewById(view, id)
                            if (gapLayout != null) {
                                id = IdRes.night_owl_reminder_gap_title
                                val gapTitle: CustomTextView? = ViewFinder.findChildViewById(view, id)
                                if (gapTitle != null) {
                                    id = IdRes.night_owl_reminder_limit
                                    val reminderTime: TextSettingItemView? = ViewFinder.findChildViewById(view, id)
                                    if (reminderTime != null) {
                                        id = IdRes.night_owl_reminder_scroll_view
                                        if (ViewFinder.findChildViewById<ScrollListenerScrollView>(view, id) != null) {
                                            id = IdRes.night_owl_reminder_switch
                                            val switchNotify: SwitchSettingItemView? = ViewFinder.findChildViewById(view, id)
                                            if (switchNotify != null) {
                                                id = IdRes.night_owl_reminder_time_10m
                                                val timeGap10m: SelectSettingItemView? = ViewFinder.findChildViewById(view, id)
                                                if (timeGap10m != null) {
                                                    id = IdRes.night_owl_reminder_time_1h
                                                    val timeGap1h: SelectSettingItemView? = ViewFinder.findChildViewById(view, id)
                                                    if (timeGap1h != null) {
                                                        id = IdRes.night_owl_reminder_time_30m
                                                        val timeGap30m: SelectSettingItemView? = ViewFinder.findChildViewById(view, id)
                                                        if (timeGap30m != null) {
                                                            val root = view as LinearLayout
                                                            // The gap views are passed in 10m, 1h, 30m order.
                                                            // updateReminderSelections regroups them as 10m,
                                                            // 30m, 1h to match timeGapOptions.
                                                            binding = EditAppLimitBinding(root, customNotify, customNotifyLayout, customNotifyTitle, everyPickup, gapLayout, gapTitle, reminderTime, switchNotify, timeGap10m, timeGap1h, timeGap30m, 2)
                                                            setContentView(root)

                                                            // Registration follows the binding assignment, so no
                                                            // subscriber method sees it uninitialized. The
                                                            // isRegistered check avoids the exception EventBus
                                                            // throws on a second registration.
                                                            if (!EventBus.getDefault().isRegistered(this)) {
                                                                EventBus.getDefault().register(this)
                                                            }

                                                            val settings = AppSettings.instance
                                                            // The saved reminder time is passed as the
                                                            // millisecond offset that updateReminderTime adds to
                                                            // the getDate0 date before formatting.
                                                            updateReminderTime(settings.nightOwlReminderTime())
                                                            (binding.reminderTime as TextSettingItemView).setOnClickListener(NightOwlClickListener(this, 2))

                                                            // Visibility comes from the saved switch flag rather
                                                            // than the switch view, so this can run before
                                                            // setChecked below.
                                                            updateCustomNotifyVisibility()

                                                            (binding.switchNotify as SwitchSettingItemView).setChecked(settings.prefs.getBoolean("openNightOwlReminder", true))
                                                            (binding.switchNotify as SwitchSettingItemView).setOnCheckedChangeListener(CheckedChangeDispatcher(CheckedChangeDispatcher.NIGHT_OWL_REMINDER, this))

                                                            // Besides selecting rows, this installs the pro
                                                            // icons and listeners on the gap rows, which
                                                            // onProUpdateEvent repeats when pro status changes.
                                                            updateReminderSelections()

                                                            updateNotifyTypeText()
                                                            (binding.notifyType as TextSettingItemView).setOnClickListener(NightOwlClickListener(this, 1))
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Marks the every-pickup row from its saved flag, which counts as true when unset. It selects
     * one gap row by matching the saved gap against timeGapOptions.
     */
    fun updateReminderSelections() {
        val settings = AppSettings.instance
        val everyPickup = settings.prefs.getBoolean("nightOwlReminderEveryPickup", true)
        (binding.everyPickup as SelectSettingItemView).setSelected(everyPickup)
        (binding.everyPickup as SelectSettingItemView).setOnClickListener(NightOwlClickListener(this, 0))

        val timeGap = settings.prefs.getLong("nightOwlReminderTimeGap", AppSettings.DEFAULT_NIGHT_OWL_REMINDER_TIME_GAP)
        // This order must match timeGapOptions (10, 30, 60 minutes), because the index found there
        // selects the view at the same position. For example, a saved gap of 1,800,000 ms gives
        // index 1, the 30m row. A saved value that is not one of the options gives index -1.
        val timeGapViews = arrayOf(binding.timeGap10m as SelectSettingItemView, binding.timeGap30m as SelectSettingItemView, binding.timeGap1h as SelectSettingItemView)
        AppUtils.selectIndex(timeGapOptions.indexOf(timeGap), timeGapViews)

        for (timeGapView in timeGapViews) {
            // Every gap row shows the pro icon when the user is not pro, and all three listeners
            // receive the same array of rows.
            timeGapView.setShowProIcon(!ProManager.isPro)
            timeGapView.setOnClickListener(ActionClickListener(1, timeGapViews, this))
        }
    }

    @Subscribe
    fun onNightOwlReminderTimeUpdateEvent(nightOwlReminderNotifyUpdateEvent: NightOwlReminderNotifyUpdateEvent) {
        // The event's timeGap is shown as the reminder time, so it is treated as a millisecond
        // offset. With no threadMode, EventBus runs this on the posting thread.
        updateReminderTime(nightOwlReminderNotifyUpdateEvent.timeGap)
    }

    /** The views that follow the reminder switch (CheckedChangeDispatcher's NIGHT_OWL_REMINDER kind). */
    fun refreshViews() = updateCustomNotifyVisibility()

    fun updateNotifyTypeText() {
        // Stored type 1 shows the aggressive title and 2 the custom title. 0, the default when
        // unset, or any other number shows the gentle title.
        when (AppSettings.instance.prefs.getInt("nightOwlReminderNotifyType", 0)) {
            1 -> (binding.notifyType as TextSettingItemView).setText(StringIds.night_owl_reminder_notify_aggresively_title)
            2 -> (binding.notifyType as TextSettingItemView).setText(StringIds.night_owl_reminder_notify_custom_title)
            else -> (binding.notifyType as TextSettingItemView).setText(StringIds.night_owl_reminder_notify_gentle_title)
        }
    }

    /**
     * The gap and custom-notify titles and layouts follow the saved reminder flag, and the flag is
     * re-read for each view. They are visible when the flag is true or unset and GONE, taking no
     * layout space, when it is false.
     */
    fun updateCustomNotifyVisibility() {
        val views = arrayOf<View>(binding.gapTitle as CustomTextView, binding.gapLayout as LinearLayout, binding.customNotifyTitle as CustomTextView, binding.customNotifyLayout as LinearLayout)
        for (view in views) {
            view.visibility = if (AppSettings.instance.prefs.getBoolean("openNightOwlReminder", true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Adds millis to the getDate0 date for the current time and formats the sum as hours and
     * minutes. If that date is midnight, 82,800,000 ms (23 hours) shows as 23:00.
     */
    fun updateReminderTime(millis: Long) {
        (binding.reminderTime as TextSettingItemView).setText(DateTimeUtils.formatDateToHM(DateTimeUtils.getDate0(Date()).time.let { Date(it + millis) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base class teardown, the activity is passed to EventRegistry.unregister.
        EventRegistry.unregister(this)
    }

    /**
     * Runs on the main thread because it rebuilds the gap rows' pro icons and listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(proUpdateEvent: ProUpdateEvent) {
        updateReminderSelections()
    }

    /**
     * With the default threadMode, the notify type label is refreshed on whichever thread posted
     * the event.
     */
    @Subscribe()
    fun onNightNotifyTypeUpdateEvent(nightNotifyTypeUpdateEvent: NightNotifyTypeUpdateEvent) {
        updateNotifyTypeText()
    }
}
