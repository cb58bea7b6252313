/*
 * Shows and edits the screen time challenge settings: the daily limit, whether focus time is
 * excluded, whether reminders are on, the reminder interval and a pause or resume control.
 * onCreateInternal inflates the layout, registers with EventBus, fills each view from AppSettings
 * or FocusConfig preferences and wires listeners that write back to the same keys. A tip line
 * shows today's screen time next to the average pickup duration of stored Daily records. A
 * ScreenLimitUpdateEvent refreshes the shown limit, and onResume recomputes the pause or resume
 * label.
 */
package com.solviria.offscreen.setting

import android.os.Bundle
import androidx.core.view.isVisible
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Daily
import limit.EditAppLimitBinding
import app.datamanager.FocusConfig
import app.screenlimit.ScreenLimitUpdateEvent
import events.ExcludeFocusTimeEvent
import app.registry.EventRegistry
import app.lifecycle.StringResources
import io.realm.Realm
import app.log.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import res.DrawableIds
import res.StringIds
import app.settings.AppSettings
import app.util.DateTimeUtils
import util.ViewUtils
import java.util.concurrent.TimeUnit

class ScreenTimeChallengeActivity : BasePageActivity() {
    override fun createPageId(): PageId = PageId(9)
    lateinit var binding: EditAppLimitBinding

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = EditAppLimitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // EventBus throws if an already registered subscriber is registered again, so the check
        // keeps a repeated onCreateInternal from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding.screenTimeChallengeLimit.setText(DateTimeUtils.formatDuration(AppSettings.screenTimeLimitMillis))
        // The edited limit comes back through ScreenLimitUpdateEvent, handled in
        // onScreenLimitUpdateEvent, rather than through an activity result.
        binding.screenTimeChallengeLimit.setOnClickListener {
            EditScreenTimeLimitActivity.start(this)
        }

        updateGapViews()

        // "excludeFocusTime" reads as true until written; each toggle saves it and posts
        // ExcludeFocusTimeEvent so subscribers can react.
        binding.screenTimeChallengeExcludeFocusTime.setChecked(
            FocusConfig.preferences.getBoolean("excludeFocusTime", true)
        )
        binding.screenTimeChallengeExcludeFocusTime.setOnCheckedChangeListener { _, isChecked ->
            FocusConfig.preferences.edit().putBoolean("excludeFocusTime", isChecked).apply()
            EventBus.getDefault().post(ExcludeFocusTimeEvent())
        }

        binding.screenTimeChallengeSwitch.setChecked(
            AppSettings.preferences.getBoolean("openScreenTimeNotify", true)
        )
        // The gap views depend on this preference, so they are updated right after the new value
        // is saved.
        binding.screenTimeChallengeSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.preferences.edit().putBoolean("openScreenTimeNotify", isChecked).apply()
            updateGapViews()
        }

        // Read the daily records and close the Realm instance afterwards
        var realm: Realm? = null
        val dailyList: List<Daily> = try {
            realm = Realm.getDefaultInstance()
            // copyFromRealm detaches the results, so the list stays readable after the instance is
            // closed in the finally block.
            realm.copyFromRealm(realm.where(Daily::class.java).findAll())
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        // Average only over the days that have a pickup duration
        val totalDuration = dailyList.sumOf { it.pickupDuration }
        // For days of 0, 2h and 4h, the total is 6h over 2 counted days, giving 3h; with no
        // non-zero day the average is 0 and no division happens.
        val nonZeroDurationCount = dailyList.count { it.pickupDuration > 0 }
        val avgDuration = if (nonZeroDurationCount != 0) {
            totalDuration / nonZeroDurationCount
        } else {
            0L
        }

        binding.screenTimeChallengeTips.text = getString(
            StringIds.screen_time_challenge_tips,
            DateTimeUtils.formatDuration(AppSettings.screenTimeMillis),
            DateTimeUtils.formatDuration(avgDuration)
        )

        val intervalOptions = TIME_MILLIS
        var checkNotifyGap =
            AppSettings.preferences.getLong(
                "screenTimeNotifyGap",
                AppSettings.DEFAULT_NOTIFY_GAP
            )

        // indexOf gives -1 when the stored gap equals none of the three options.
        val selectedIndex = intervalOptions.indexOf(checkNotifyGap)
        // The views are in the same order as TIME_MILLIS, so a view's position is also its
        // interval's index: the second view stores 30 minutes.
        val items = arrayOf(
            binding.screenTimeChallengeTime15m,
            binding.screenTimeChallengeTime30m,
            binding.screenTimeChallengeTime1h
        )
        AppUtils.selectIndex(selectedIndex, items)
        items.forEach {
            it.setOnClickListener { clicked ->
                val index = items.indexOf(clicked)
                AppUtils.selectIndex(index, items)
                AppSettings.preferences.edit().putLong("screenTimeNotifyGap", TIME_MILLIS[index]).apply()
            }
        }

        binding.screenTimeChallengeTimeResumeOrPause.setOnClickListener {
            // The label is only refreshed when pauseOrResumePermanent returns true.
            if (PauseManager.pauseOrResumePermanent(this)) {
                updatePauseResumeText()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updatePauseResumeText()
    }

    /** The views that follow the notification switch (CheckedChangeDispatcher's SCREEN_TIME kind). */
    fun refreshViews() = updateGapViews()

    /** After a pause is chosen (DispatchLambda kind 4). */
    fun refresh() = updatePauseResumeText()

    fun updateGapViews() {
        listOf(
            binding.screenTimeChallengeGapTitle,
            binding.screenTimeChallengeGapLayout
        ).forEach {
            // Same key and default as the switch, so the gap title and layout are visible only
            // while reminders are on.
            it.isVisible = AppSettings.preferences.getBoolean("openScreenTimeNotify", true)
        }
    }

    /**
     * Resume mode means a pause is still running: the time since pauseStartTime is below
     * todayPauseMillis. With 30 minutes of pause started 10 minutes ago, 600000 < 1800000, so the
     * resume text and icon show; a null start time or a negative total shows pause.
     */
    fun updatePauseResumeText() {
        val todayTotalPause = AppSettings.todayPauseMillis
        val pauseStartTime = AppSettings.pauseStartTime
        val isResumeMode = if (todayTotalPause >= 0 && pauseStartTime != null) {
            val newMillis = System.currentTimeMillis() - pauseStartTime.time
            AppUtils.showMessage("PushHelper", "todayPauseMillis:$todayTotalPause,newMillis:$newMillis")
            newMillis < todayTotalPause
        } else {
            false
        }
        binding.screenTimeChallengeTimeResumeOrPauseText.setText(
            if (isResumeMode) StringIds.app_limit_resume else StringIds.app_limit_pause
        )
        // Only the start drawable is set; the other three sides are cleared with null.
        ViewUtils.setDrawables(
            binding.screenTimeChallengeTimeResumeOrPauseText,
            StringResources.getDrawable(
                if (isResumeMode) DrawableIds.edit_app_limit_resume else DrawableIds.edit_app_limit_pause
            ),
            null,
            null,
            null
        )
    }

    @Subscribe
    fun onScreenLimitUpdateEvent(screenLimitUpdateEvent: ScreenLimitUpdateEvent) {
        // Shows the limit carried by the event rather than rereading AppSettings.
        binding.screenTimeChallengeLimit.setText(DateTimeUtils.formatDuration(screenLimitUpdateEvent.limitMillis))
    }

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity) {
            activity.startActivity(android.content.Intent(activity, ScreenTimeChallengeActivity::class.java))
        }

        /**
         * Index 0, 1 and 2 map to the 15 minute, 30 minute and 1 hour views, and the chosen entry
         * is stored under "screenTimeNotifyGap".
         */
        val TIME_MILLIS: Array<Long> = arrayOf(
            TimeUnit.MINUTES.toMillis(15L),
            TimeUnit.MINUTES.toMillis(30L),
            TimeUnit.MINUTES.toMillis(60L)
        )
    }
}
