/*
 * Shows the focus settings page, with each row filled from FocusConfig.DEFAULT and opened through
 * FocusSettingClickListener or a switch listener. onCreateView builds the binding, and
 * onViewCreated wires the row listeners and then calls refresh. refresh rewrites the rows' text
 * and Pro markers from the stored settings. The fragment registers itself with the default
 * EventBus on attach, so each settings or Pro update event re-runs refresh and the rows follow
 * changes posted from elsewhere. refresh reads binding, so it can only work after onCreateView has
 * assigned it.
 */
package com.solviria.offscreen.focus.setting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch

import app.registry.EventRegistry
import app.datamanager.FocusConfig
import util.CollectionUtils
import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import settings.FocusSwitchListener
import app.util.DateTimeUtils
import views.ViewFinder

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.PageFragment
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView

import app.databinding.TagChartBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import modes.FocusDefaults
import modes.WhiteNoise
import modes.WhiteNoiseNames

import event.FocusFlipTypeUpdateEvent
import event.FocusModeUpdateEvent
import event.FocusPauseCountUpdateEvent
import event.FocusPauseDurationUpdateEvent
import event.WhiteNoiseUpdateEvent

import res.IdRes
import res.LayoutRes
import res.StringIds

class FocusGeneralSettingFragment : PageFragment() {

    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException, so refresh and the listener setup in onViewCreated
     * depend on view creation having run first.
     */
    lateinit var binding: TagChartBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check stops a second attach of the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this@FocusGeneralSettingFragment)) {
            EventBus.getDefault().register(this@FocusGeneralSettingFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this@FocusGeneralSettingFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val root: View = inflater.inflate(
            LayoutRes.fragment_focus_general_setting,
            container,
            false
        )
        // Each required row is looked up in turn. The first missing ID aborts inflation with a
        // NullPointerException naming that resource, so a layout lacking several rows reports only
        // the earliest one in this order.
        val focusMode: TextFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_focus_mode) as TextFocusSettingItemView?
        if (focusMode == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_focus_mode))
        } else {
            val pageClockShowContent: TextFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_page_clock_show_content) as TextFocusSettingItemView?
            if (pageClockShowContent == null) {
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_page_clock_show_content))
            } else {
                val pageClockShowSeconds: SwitchFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_page_clock_show_seconds) as SwitchFocusSettingItemView?
                if (pageClockShowSeconds == null) {
                    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_page_clock_show_seconds))
                } else {
                    val pauseCount: TextFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_pause_count) as TextFocusSettingItemView?
                    if (pauseCount == null) {
                        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_pause_count))
                    } else {
                        val pauseDuration: TextFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_pause_duration) as TextFocusSettingItemView?
                        if (pauseDuration == null) {
                            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_pause_duration))
                        } else {
                            val whiteNoise: TextFocusSettingItemView? = ViewFinder.findChildViewById(root, IdRes.focus_setting_white_noise) as TextFocusSettingItemView?
                            if (whiteNoise == null) {
                                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(IdRes.focus_setting_white_noise))
                            } else {
                                // The cast assumes the inflated root is a LinearLayout; any other
                                // root type throws ClassCastException.
                                val layout = root as LinearLayout
                                // The binding is stored before returning so that onViewCreated,
                                // which runs next, can reach the rows through it.
                                val binding: TagChartBinding = TagChartBinding(layout, focusMode, pageClockShowContent, pageClockShowSeconds, pauseCount, pauseDuration, whiteNoise)
                                this.binding = binding
                                return layout
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Click actions 0 to 3 pick the white noise, focus mode, pause count and pause duration
        // dialogs in FocusSettingClickListener. Action 4 falls into that class's else branch, the
        // flip clock content dialog.
        binding.whiteNoise.setOnClickListener(
            FocusSettingClickListener(
                fragment = this@FocusGeneralSettingFragment,
                action = 0
            )
        )
        binding.focusMode.setOnClickListener(
            FocusSettingClickListener(
                fragment = this@FocusGeneralSettingFragment,
                action = 1
            )
        )
        binding.pauseCount.setOnClickListener(
            FocusSettingClickListener(
                fragment = this@FocusGeneralSettingFragment,
                action = 2
            )
        )
        binding.pauseDuration.setOnClickListener(
            FocusSettingClickListener(
                fragment = this@FocusGeneralSettingFragment,
                action = 3
            )
        )
        binding.pageClockShowSeconds.setOnCheckedChangeListener(
            FocusSwitchListener(4)
        )
        binding.pageClockType.setOnClickListener(
            FocusSettingClickListener(
                fragment = this@FocusGeneralSettingFragment,
                action = 4
            )
        )
        // Fills the rows once at creation; after that, the event handlers below trigger each
        // refill.
        refresh()
    }

    override fun getPageId(): PageId {
        return PageId(29)
    }

    fun refresh() {
        // Settings are read again on each call rather than cached, so each refresh shows whatever
        // was last stored.
        val focusConfig = FocusConfig.DEFAULT
        var whiteNoiseType = focusConfig.whiteNoiseType
        // Pro-only white noise falls back to "off" for free users
        if (!ProManager.pro && WhiteNoiseNames.isProOnly(whiteNoiseType)) {
            whiteNoiseType = WhiteNoise.off.name
        }
        this.binding.whiteNoise.setText(WhiteNoiseNames.getName(whiteNoiseType))
        val focusModeText = FocusDefaults.getModeName(focusConfig.focusMode)
        this.binding.focusMode.setText(focusModeText)
        // Free users see a Pro marker on both pause rows, and FocusSettingClickListener sends them
        // to the Pro page instead of opening those dialogs.
        binding.pauseCount.setShowPro(!ProManager.pro)
        // pauseCount defaults to 2 when nothing is stored, the same default the pause count dialog
        // uses to mark its selected item.
        val pauseCountText = CollectionUtils.formatCount(
            focusConfig.preferences.getInt("pauseCount", 2)
        )
        this.binding.pauseCount.setText(pauseCountText)
        binding.pauseDuration.setShowPro(!ProManager.pro)
        this.binding.pauseDuration.setText(DateTimeUtils.formatDuration(focusConfig.pauseDuration, false, false, false, 14))
        // Only a stored flipClockType of 1 selects the timer label; 0, the default, and any other
        // value show the current-time label.
        val flipClockType = focusConfig.preferences.getInt("flipClockType", 0)
        var flipClockText = StringIds.focus_setting_flip_clock_now_time
        if (flipClockType == 1) {
            flipClockText = StringIds.timer
        }
        this.binding.pageClockType.setText(flipClockText)
        val showSeconds = focusConfig.preferences.getBoolean("flipClockShowSeconds", false)

        // Update the switch without notifying its listener
        val pageClockShowSeconds = this.binding.pageClockShowSeconds
        // The switch inside the row is reached through its own binding and cast to Switch on each
        // access. Putting pageClockShowSeconds.checkedChangeListener back afterwards lets later
        // user taps report changes again; showSeconds defaults to false when nothing is stored.
        val switchBinding = pageClockShowSeconds.switchBinding
        (switchBinding.switchView as Switch).setOnCheckedChangeListener(null)
        (switchBinding.switchView as Switch).isChecked = showSeconds
        (switchBinding.switchView as Switch).setOnCheckedChangeListener(pageClockShowSeconds.checkedChangeListener)
    }

    /**
     * Handlers without a thread mode use EventBus's default posting mode and run refresh on
     * whichever thread posts the event; only the Pro update is forced onto the main thread.
     */
    @Subscribe
    fun whiteNoiseUpdateEvent(event: WhiteNoiseUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun focusModeUpdateEvent(event: FocusModeUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun focusFlipTypeUpdateEvent(event: FocusFlipTypeUpdateEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun proUpdateEvent(event: ProUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun focusPauseDurationUpdateEvent(event: FocusPauseDurationUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun focusPauseCountUpdateEvent(event: FocusPauseCountUpdateEvent) {
        refresh()
    }
}
