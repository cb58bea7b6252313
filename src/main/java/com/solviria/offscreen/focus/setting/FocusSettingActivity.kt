/*
 * Hosts a running focus's timer picker and general settings as two fragments in one container,
 * switched by a two-tab segment bar. The TimerEvent given to launch is both handed to the timer
 * fragment as its starting point and kept for comparison. finish asks the timer fragment for the
 * event it now describes and posts it on the default EventBus only when it is not equal to the
 * original. Fragments are looked up by tag first, so a recreated activity reuses the ones the
 * fragment manager restored.
 */
package com.solviria.offscreen.focus.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.focus.FocusingTimerUpdateEvent
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerFragment
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.view.TextSegmentTabLayout
import org.greenrobot.eventbus.EventBus
import tab.TabItem

/**
 * The settings of a running focus (page 30): its timer (ChooseTimerFragment, without its title
 * bar) and the general focus settings (FocusGeneralSettingFragment), one tab each. Leaving the
 * page posts the timer chosen (FocusingTimerUpdateEvent) when it differs from the one it was
 * opened with.
 */
class FocusSettingActivity : BasePageActivity() {

    private lateinit var timerFragment: ChooseTimerFragment
    private lateinit var generalFragment: FocusGeneralSettingFragment
    /**
     * The event the page was opened with, or null when the extra is missing. finish compares it
     * with !=, so TimerEvent's equality decides whether an unchanged choice posts.
     */
    private var timerEvent: TimerEvent? = null

    override fun createPageId() = PageId(30)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val root = layoutInflater.inflate(R.layout.activity_focus_setting, null, false) as LinearLayout
        setContentView(root)
        // Read before the timer fragment is built, because that fragment receives it in its
        // arguments.
        timerEvent = intent.getParcelableExtra(EXTRAS_TIMER_EVENT)
        val manager = supportFragmentManager
        // A new fragment with arguments is built only when the manager holds none under TAG_TIMER.
        // After recreation, the restored one keeps its own arguments and state.
        timerFragment = manager.findFragmentByTag(TAG_TIMER) as ChooseTimerFragment? ?: ChooseTimerFragment().also {
            it.arguments = Bundle().apply {
                putBoolean("showTitleBar", false)
                putParcelable("timerEvent", timerEvent)
            }
        }
        generalFragment = manager.findFragmentByTag(TAG_GENERAL) as FocusGeneralSettingFragment? ?: FocusGeneralSettingFragment()
        // On a restore both fragments are already in the manager, so only a fresh start adds them.
        // The general fragment starts hidden so the timer tab shows first.
        if (savedInstanceState == null) {
            manager.beginTransaction()
                .add(R.id.focus_setting_container, timerFragment, TAG_TIMER)
                .add(R.id.focus_setting_container, generalFragment, TAG_GENERAL)
                .hide(generalFragment)
                .commitNow()
        }
        root.findViewById<View>(R.id.focus_setting_back).setOnClickListener { onBackPressed() }
        val tabs = root.findViewById<TextSegmentTabLayout>(R.id.focus_setting_tabs)
        tabs.addTab(TabItem(R.string.choose_timer_title))
        tabs.addTab(TabItem(R.string.focus_setting_general))
        // Index 0 shows the timer and any other index shows the general settings.
        tabs.onTextTabChangedListeners.add(TextSegmentTabLayout.OnTextTabChangedListener { index, _ -> showTab(index) })
        tabs.select(0)
    }

    private fun showTab(index: Int) {
        supportFragmentManager.beginTransaction().apply {
            // commitNow applies the show and hide at once, before the listener returns.
            if (index == 0) show(timerFragment).hide(generalFragment) else show(generalFragment).hide(timerFragment)
        }.commitNow()
    }

    /**
     * The post runs in finish, not on destruction, so a configuration change that recreates the
     * activity posts nothing. Only actually leaving the page posts.
     */
    override fun finish() {
        val chosen = timerFragment.buildTimerEvent()
        if (chosen != timerEvent) {
            EventBus.getDefault().post(FocusingTimerUpdateEvent(chosen))
        }
        super.finish()
    }

    companion object {
        const val EXTRAS_TIMER_EVENT = "timerEvent"
        private const val TAG_TIMER = "timer"
        private const val TAG_GENERAL = "general"

        /**
         * Lets Java callers use FocusSettingActivity.launch without going through Companion.
         */
        @JvmStatic
        fun launch(activity: Activity, timerEvent: TimerEvent) {
            activity.startActivity(Intent(activity, FocusSettingActivity::class.java).putExtra(EXTRAS_TIMER_EVENT, timerEvent))
        }
    }
}
