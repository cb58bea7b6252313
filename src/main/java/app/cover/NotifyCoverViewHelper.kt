/*
 * Shows a full-screen notice for focus sessions, usage limits and bedtime reminders. An integer
 * state picks the title, message, icon and two button labels written into the CoverView, and it
 * also picks what the action button does. updateForState records the state and fills the cover.
 * performAction and dismissIfAllowed read that same field later, so a state must be set before
 * either of them is used. Two main-thread event handlers refresh the break and pause countdowns by
 * re-running the matching fill method, which does nothing unless the cover still shows that state.
 * dismiss closes the cover by finishing the hosting Activity or by removing the view from the
 * WindowManager.
 */
package app.cover

import app.util.TimeUtil
import app.util.DateTimeUtils
import app.callbacks.TaskLambda
import app.callbacks.MultiStepLambda
import app.datamanager.FocusConfig
import app.device.AppUtils
import app.focus.FocusBreakTimeUpdateEvent
import app.focus.FocusPauseTimeUpdateEvent
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.nightowl.NightOwlStats
import app.report.reportError
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.focus.focusing.FocusingManager
import org.greenrobot.eventbus.Subscribe
import app.crash.CrashReporter
import util.CollectionUtils
import app.crash.LogWriteTask
import app.settings.AppSettings
import io.realm.Realm
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.ThreadMode
import res.ColorRes
import res.DimenRes
import res.DrawableIds
import res.StringIds

/**
 * view is the cover's root view, which dismiss removes when it is not hosted by an Activity.
 * context decides how dismiss works and supplies system services. coverView receives every title,
 * message, icon and button label.
 */
class NotifyCoverViewHelper(
    val view: View,
    val context: Context,
    val coverView: CoverView
) {
    /**
     * Codes, as the branch comments name them: 0 start break, 1 break finished, 2 interrupted, 3
     * resumed after interrupt, 4 finished by interrupt, 5 pause finished, 6 countdown finished, 7
     * close immediately, 8 screen time, 9 app limit, 11 and 12 go to sleep. It starts at 0 and is
     * changed only by updateForState.
     */
    var state: Int = 0

    /** The names the covers and their click actions use: type = state, setType = updateForState,
     * onActionClick = performAction, onBackPressed / handleBack = dismissIfAllowed. */
    val type: Int get() = state

    fun setType(type: Int) = updateForState(type)

    fun onActionClick() = performAction()

    /**
     * onBackPressed and handleBack behave the same: both return true only when the cover was
     * actually closed.
     */
    fun onBackPressed(): Boolean = dismissIfAllowed()

    fun handleBack(): Boolean = dismissIfAllowed()

    /**
     * When the context is an Activity, the cover closes by finishing that Activity. Otherwise the
     * view was added straight to a WindowManager and is removed from it.
     */
    fun dismiss() {
        val v = view
        val c = context
        if (c is Activity) {
            c.finish()
        } else {
            try {
                val windowManager = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // removeView throws IllegalArgumentException when the view is not attached to this
                // window manager. That case is caught so closing never crashes.
                windowManager.removeView(v)
            } catch (e: IllegalArgumentException) {
                // log the view's attach state to the crash log
                val reporter = CrashReporter.getInstance()
                // The message records whether the view was still attached when removal failed.
                val message = "NotifyCoverViewHelper:" + v.isAttachedToWindow
                val core = reporter.core
                // The log entry is stamped with the milliseconds elapsed since the crash reporter
                // core's start time, not with wall-clock time.
                val timestamp = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                // The write is handed to the controller's background worker, so the failing
                // dismiss call does not block on the log write.
                controller.backgroundWorker.submit(LogWriteTask(controller, timestamp, message))
            }
        }
    }

    /**
     * return whether the dismiss Condition satisfies
     */
    fun dismissIfAllowed(): Boolean {
        // Interrupted (2), screen time (8) and app limit (9) covers refuse back-press dismissal
        // and return false, so the cover stays up. Every other state, including ones with no
        // branch in updateForState, is closed and reports true.
        when (state) {
            2, 8, 9 -> return false
        }
        dismiss()
        return true
    }

    /**
     * Handles the cover's action button for the current state. Most focus states close the cover,
     * apply the matching FocusingManager change, then bring this app's task back to the front.
     * States with no branch here (3, 7 and codes never handled) do nothing.
     */
    fun performAction() {
        val c = context
        when (state) {
            // start break
            0 -> {
                // The cover is removed before the break starts, so it is gone before the session
                // changes.
                dismiss()
                FocusingManager.getInstance().startBreak()
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the first 10 running tasks are scanned. The first whose top activity
                // belongs to this app's package is moved to the front, and the method returns
                // there. If none matches, the app simply stays in the background.
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // break finished
            1 -> {
                dismiss()
                // Break finished: the action ends the break early through skipBreak and returns
                // the user to the app.
                FocusingManager.getInstance().skipBreak()
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // interrupted
            2 -> {
                // Interrupted: the action makes no FocusingManager call. It only closes the cover
                // and returns to the app, leaving the interruption timer to the focus manager.
                dismiss()
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // countdown finished
            6 -> {
                dismiss()
                // Countdown finished: the session is stopped with false before returning to the
                // app.
                FocusingManager.getInstance().stop(false)
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // finished by interrupt
            4 -> {
                // Finished by interrupt: nothing is left to change in the session, so the action
                // only closes the cover and reopens the app.
                dismiss()
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // pause finished
            5 -> {
                dismiss()
                // Pause finished: focus resumes with false before returning to the app.
                FocusingManager.getInstance().resume(false)
                val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                for (recentTaskInfo in recentTaskInfoList) {
                    if (TextUtils.equals(recentTaskInfo.topActivity?.packageName, c.packageName)) {
                        am.moveTaskToFront(recentTaskInfo.id, 0)
                        return
                    }
                }
            }

            // screen time / app limit
            8, 9 -> {
                // For limit covers the action sends the user to the launcher rather than back to
                // this app, moving them away from the limited app.
                dismiss()
                //go to the home screen
                val onFailure = TaskLambda(1, this)
                try {
                    Intent(Intent.ACTION_MAIN).also {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context, which has no task of its own.
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        it.addCategory(Intent.CATEGORY_HOME)
                        PageStack.instance.applicationContext.startActivity(it)
                    }
                } catch (e: ActivityNotFoundException) {
                    e.reportError()
                    // If no home activity can be resolved, the error is reported and the fallback
                    // TaskLambda built above is run instead.
                    onFailure.invoke()
                }
            }

            // go to sleep
            11, 12 -> {
                // Bedtime covers need no follow-up: the action only closes them.
                dismiss()
            }
        }
    }

    /**
     * Sets msg with the first occurrence of timeMsg drawn larger and in the accent colour.
     * Example: for msg "Break ends in 04:59" and timeMsg "04:59", index is 14 and both spans cover
     * characters 14 to 19. If timeMsg does not occur, the whole message is shown plain.
     */
    fun setHighlightedMsg(msg: String, timeMsg: String) {
        val ssb = SpannableStringBuilder(msg)
        val index = msg.indexOf(timeMsg)
        if (index >= 0) {
            val spans = arrayOf(
                AbsoluteSizeSpan(StringResources.getDimensionPixelSize(DimenRes.focus_cover_notify_time_text_size)),
                ForegroundColorSpan(StringResources.getColor(ColorRes.switch_thumb_color))
            )
            for (span in spans) {
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the
                // style but text appended at its end does not. Each span object is attached once,
                // so the two are kept as separate instances.
                ssb.setSpan(span, index, index + timeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        coverView.msg = ssb
    }

    /**
     * Fills the break-finished cover (state 1) and is re-run on every break-time update event to
     * refresh the remaining time. It returns at once for any other state, so stale events cannot
     * overwrite a different notice.
     */
    fun updateBreakFinishNotice() {
        if (state != 1)
            return
        with(coverView) {
            val focusingData = FocusingManager.getInstance().focusingData
            val timer = FocusingManager.getInstance().timerEvent.pomodoroTimer
            // With no pomodoro timer or no session data there is nothing to describe. Every field
            // is cleared instead of keeping text from a previous notice.
            if (timer == null || focusingData == null) {
                notifyTitle = null
                msg = null
                icon = 0
                btn1 = null
                btn2 = null
                return
            }
            // autoBreak picks the title and message wording. Both branches compute the remaining
            // break the same way and set the same two buttons.
            val autoBreak = timer.autoBreak
            notifyTitle = StringResources.getString(
                if (autoBreak)
                    StringIds.focus_cover_notify_pomodoro_auto_break_finish_title
                else
                    StringIds.focus_cover_notify_pomodoro_manual_break_finish_title)
            icon = DrawableIds.focus_notify_break_finish
            when (autoBreak) {
                true -> {
                    val focusTime =
                        focusingData.currentFocusTimeMillis
                    val countdownTime = timer.duration
                    val breakCountdown =
                        if (focusingData.finishedPomodoroCount % timer.pomodoroCount == 0)
                            timer.longBreakDuration
                        else
                            timer.shortBreakDuration
                    // Remaining break is the planned break minus the break time already used.
                    // Example: a 900000 ms long break with 300000 ms used leaves 600000.
                    // TimeUtil.atLeast is then applied with 0 as the floor.
                    val breakSpare = breakCountdown - focusingData.breakTimeMillis
                    val breakSpareMs = TimeUtil.atLeast(breakSpare, 0L)
                    // The remaining time is formatted with a different argument set from the focus
                    // and timer durations. The exact string produced here is what
                    // setHighlightedMsg searches for, so it must be passed in unchanged.
                    val latestBreakCountdown = DateTimeUtils.formatDuration(breakSpareMs, true, false, true, 4)
                    val autoBreakFinishMsg = StringResources.getFormattedString(
                        StringIds.focus_cover_notify_pomodoro_auto_break_finish_msg,
                        DateTimeUtils.formatDuration(focusTime, false, false, true, 6),
                        DateTimeUtils.formatDuration(countdownTime, false, false, true, 6),
                        latestBreakCountdown)
                    // The formatted message must be non-null because of the !! assertion. Only the
                    // countdown inside it is highlighted.
                    setHighlightedMsg(autoBreakFinishMsg!!, latestBreakCountdown)
                    btn1 = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_manual_break_finish_btn)
                    btn2 = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_i_know_btn)
                }
                else -> {
                    // Manual break: the message shows the planned break length and the remaining
                    // time, not the focus time.
                    val breakCountdown =
                        if (focusingData.finishedPomodoroCount % timer.pomodoroCount == 0)
                            timer.longBreakDuration
                        else
                            timer.shortBreakDuration
                    val breakSpare = breakCountdown - focusingData.breakTimeMillis
                    val breakSpareMs = TimeUtil.atLeast(breakSpare, 0L)
                    val latestBreakCountdown = DateTimeUtils.formatDuration(breakSpareMs, true, false, true, 4)
                    val manualBreakFinishMsg = StringResources.getFormattedString(
                        StringIds.focus_cover_notify_pomodoro_manual_break_finish_msg,
                        DateTimeUtils.formatDuration(breakCountdown, false, false, true, 6),
                        latestBreakCountdown)
                    setHighlightedMsg(manualBreakFinishMsg!!, latestBreakCountdown)
                    btn1 = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_manual_break_finish_btn)
                    btn2 = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_i_know_btn)
                }
            }
        }
    }

    /**
     * Fills the pause-finished cover (state 5) and is re-run on each pause-time event. Like the
     * break notice, it ignores calls while another state is shown.
     */
    fun updatePauseFinishNotice() {
        if (state != 5) return
        val configFinish = StringResources.getString(StringIds.focus_cover_notify_pause_finish_title)
        with(coverView) {
            notifyTitle = configFinish
            icon = DrawableIds.focus_notify_break_finish
            // Remaining pause is FocusConfig.DEFAULT.pauseDuration minus the pause time already
            // used, with TimeUtil.atLeast applied with 0 as the floor, so the configured default
            // length is compared, not a per-session value.
            val pauseSpareMs = TimeUtil.atLeast(
                FocusConfig.DEFAULT.pauseDuration - FocusingManager.getInstance().pauseTimeMillis, 0L)
            val latestPauseCountdown = DateTimeUtils.formatDuration(pauseSpareMs, true, false, true, 4)
            val breakFinishMsg = StringResources.getFormattedString(
                StringIds.focus_cover_notify_pause_finish_msg, latestPauseCountdown)
            setHighlightedMsg(breakFinishMsg!!, latestPauseCountdown)
            btn1 = StringResources.getString(StringIds.focus_cover_notify_continue_to_focus)
            btn2 = StringResources.getString(StringIds.focus_cover_notify_pomodoro_i_know_btn)
        }
    }

    /**
     * Both handlers run on the main thread because they write to the cover's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(event: FocusBreakTimeUpdateEvent) {
        updateBreakFinishNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(event: FocusPauseTimeUpdateEvent) {
        updatePauseFinishNotice()
    }

    /**
     * Stores the new state before filling the cover, so the state guards in
     * updateBreakFinishNotice and updatePauseFinishNotice pass and later button or back presses
     * act on this state.
     */
    fun updateForState(state: Int) {
        this.state = state
        with(coverView) {
            when (state) {
                // start break
                0 -> {
                    // Without a pomodoro timer the method returns without touching the cover, so
                    // whatever it showed before stays.
                    val timer = (FocusingManager.getInstance().timerEvent
                        .pomodoroTimer) ?: return
                    val focusingData = FocusingManager.getInstance().focusingData
                    if (focusingData == null) {
                        notifyTitle = null
                        msg = null
                        icon = 0
                        btn1 = null
                        btn2 = null
                        return
                    }
                    val autoBreak = timer.autoBreak
                    notifyTitle = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_start_break_title)
                    val focusTime = DateTimeUtils.formatDuration(
                        focusingData.focusTimeMillis, false, false, true, 6)
                    val breakTime = DateTimeUtils.formatDuration(
                        if (focusingData.finishedPomodoroCount % timer.pomodoroCount == 0)
                            timer.longBreakDuration
                        else
                            timer.shortBreakDuration,
                        false, false, true, 6)
                    icon = DrawableIds.focus_notify_start_break
                    msg = StringResources.getFormattedString(
                        when (autoBreak) {
                            true -> StringIds.focus_cover_notify_pomodoro_auto_break_msg
                            else -> StringIds.focus_cover_notify_pomodoro_manual_break_msg
                        },
                        focusTime,
                        breakTime
                    )
                    // With auto break the break starts on its own, so only the acknowledge button
                    // is offered. Manual mode adds a start-break button.
                    btn1 = when (autoBreak) {
                        true -> null
                        else -> StringResources.getString(StringIds.pomodoro_timer_start_break)
                    }
                    btn2 = StringResources.getString(StringIds.focus_cover_notify_pomodoro_i_know_btn)
                }

                // break finished
                1 -> {
                    updateBreakFinishNotice()
                }

                // pause finished
                5 -> {
                    updatePauseFinishNotice()
                }

                // interrupted
                2 -> {
                    run {
                        notifyTitle = StringResources.getString(
                            StringIds.focus_cover_notify_interrupt_title)
                        icon = DrawableIds.focus_notify_interupt
                        // Remaining interruption allowance is INTERRUPT_MAX_MILLIS minus the
                        // interrupt time so far, with TimeUtil.atLeast applied with 0 as the
                        // floor. The result is highlighted in the message.
                        val spareTime = FocusingManager.INTERRUPT_MAX_MILLIS -
                                FocusingManager.getInstance().interruptTimeMillis
                        val relaySpare = TimeUtil.atLeast(spareTime, 0L)
                        val relayTime = DateTimeUtils.formatDuration(relaySpare, true, false, true, 4)
                        // The label of the current foreground app is named in the message and in
                        // the second button, whose action is handled elsewhere.
                        val foregroundPackage = AppUtils.getForegroundPackage()
                        val currentApp = AppUtils.getAppLabel(foregroundPackage)
                        val interruptMsg = StringResources.getFormattedString(
                            StringIds.focus_cover_notify_interrupt_msg, currentApp, relayTime
                        )
                        setHighlightedMsg(interruptMsg!!, relayTime)
                        btn1 = StringResources.getString(StringIds.focus_cover_notify_continue_to_focus)
                        btn2 = StringResources.getFormattedString(
                            StringIds.focus_cover_notify_interrupt_add_white_list, currentApp)
                    }
                }

                // finished by interrupt
                4 -> {
                    // Only the title, message and buttons are set here. The message reports how
                    // long the session had progressed when it was ended.
                    notifyTitle = StringResources.getString(
                        StringIds.focus_cover_notify_finish_by_interrupt_title)
                    msg = StringResources.getFormattedString(
                        StringIds.focus_cover_notify_finish_by_interrupt_finish_msg,
                        DateTimeUtils.formatDuration(FocusingManager.getInstance().progressMillis,
                            false, false, true, 6))
                    btn1 = StringResources.getString(
                        StringIds.focus_cover_notify_finish_by_interrupt_btn)
                    btn2 = null
                }

                // countdown finished
                6 -> {
                    notifyTitle = StringResources.getString(
                        StringIds.focus_cover_notify_countdown_finish_title)
                    icon = DrawableIds.focus_notify_countdown_finish
                    // If there is no session data, the reported focus time falls back to 0.
                    msg = StringResources.getFormattedString(
                        StringIds.focus_cover_notify_countdown_finish_msg,
                        DateTimeUtils.formatDuration(FocusingManager.getInstance().focusingData?.focusTimeMillis ?: 0L,
                            false, false, true, 6))
                    btn1 = StringResources.getString(
                        StringIds.focus_cover_notify_countdown_finish_btn)
                    btn2 = StringResources.getString(
                        StringIds.focus_cover_notify_pomodoro_i_know_btn)
                }

                // State 7 shows nothing and closes the cover straight away.
                7 -> {
                    dismiss()
                }

                // resumed after interrupt
                3 -> {
                    run {
                        val progress = FocusingManager.getInstance().progressMillis
                        val timerEvent = FocusingManager.getInstance().timerEvent
                        // addTimeTimer is used as a boolean here. It switches between add-time
                        // wording and countdown wording in both branches below.
                        val hasAddTimer = timerEvent.addTimeTimer
                        // With no progress yet, the countdown message shows the whole planned
                        // duration. Otherwise it shows progress and, for countdowns, time left.
                        // Example: 1500000 ms duration and 600000 ms progress leaves 900000 ms
                        // before TimeUtil.atLeast with 0 is applied.
                        if (progress == 0L) {
                            notifyTitle = StringResources.getString(
                                StringIds.focus_cover_notify_interrupt_resume_prg0_title)
                            msg = when (hasAddTimer) {
                                true -> StringResources.getString(
                                    StringIds.focus_cover_notify_interrupt_resume_prg0_add_time)
                                else -> StringResources.getFormattedString(
                                    StringIds.focus_cover_notify_interrupt_resume_prg0_countdown,
                                    DateTimeUtils.formatDuration(FocusingManager.getInstance().durationMillis,
                                        false, false, true, 6))
                            }
                        } else {
                            notifyTitle = StringResources.getString(
                                StringIds.focus_cover_notify_interrupt_resume_title)
                            msg = when (hasAddTimer) {
                                true -> StringResources.getFormattedString(
                                    StringIds.focus_cover_notify_interrupt_resume_add_time,
                                    DateTimeUtils.formatDuration(progress, false, false, true, 6))
                                else -> StringResources.getFormattedString(
                                    StringIds.focus_cover_notify_interrupt_resume_countdown,
                                    DateTimeUtils.formatDuration(progress, false, false, true, 6),
                                    DateTimeUtils.formatDuration(TimeUtil.atLeast(
                                        FocusingManager.getInstance().durationMillis - progress, 0L),
                                        false, false, true, 6))
                            }
                        }
                        // The resumed notice is informational and has no buttons.
                        btn1 = null
                        btn2 = null
                    }
                }

                // 8: screen time, 9: app limit
                8, 9 -> {
                    val isScreenTimeAlert = state == 8
                    icon = DrawableIds.notify_cover_screen_time
                    if (isScreenTimeAlert) {
                        // query inside a realm that is closed afterwards
                        var realm: Realm? = null
                        // The Realm is opened only for the query and is closed in finally even if
                        // the query throws. The isClosed check avoids closing it twice.
                        val daily = try {
                            realm = Realm.getDefaultInstance()
                            DailyQuery.INSTANCE.invoke(realm) as Daily?
                        } finally {
                            if (realm != null && !realm.isClosed) {
                                realm.close()
                            }
                        }
                        notifyTitle = StringResources.getString(StringIds.screen_time_cover_title)
                        // The message pairs the configured screen time limit with today's pickup
                        // duration, which falls back to 0 when no Daily record is found.
                        msg = StringResources.getFormattedString(
                            StringIds.screen_time_cover_msg,
                            DateTimeUtils.formatDuration(
                                AppSettings.instance.screenTimeLimit, false, false, false, 14
                            ),
                            DateTimeUtils.formatDuration(
                                daily?.pickupDuration ?: 0L, false, false, false, 14
                            )
                        )
                    } else {
                        val packageName = AppUtils.getForegroundPackage()
                        val limitInfo = Ref.ObjectRef<App?>()
                        val usageInfo = Ref.ObjectRef<AppUsageDaily?>()
                        // The task gets the two reference holders and the foreground package.
                        // After it runs inside the Realm, whatever it stored in them is read back.
                        val task = MultiStepLambda(limitInfo, packageName, usageInfo, 2)
                        // query inside a realm that is closed afterwards
                        var realm: Realm? = null
                        try {
                            realm = Realm.getDefaultInstance()
                            task.invoke(realm)
                        } finally {
                            if (realm != null && !realm.isClosed) {
                                realm.close()
                            }
                        }
                        // If no App record was found, the title becomes an empty string and the
                        // limit and usage default to 0.
                        notifyTitle = limitInfo.element?.notifyForUI ?: ""
                        msg = StringResources.getFormattedString(
                            StringIds.screen_time_cover_msg,
                            DateTimeUtils.formatDuration(
                                limitInfo.element?.limit ?: 0L, false, false, false, 14
                            ),
                            DateTimeUtils.formatDuration(
                                usageInfo.element?.millis ?: 0L, false, false, false, 14
                            )
                        )
                    }
                    // Both limit covers get the same two labels. The action itself is handled by
                    // performAction's 8 and 9 branch.
                    btn1 = StringResources.getString(StringIds.dialog_ok)
                    btn2 = StringResources.getString(StringIds.app_limit_pause_dialog_title)
                }

                // go to sleep
                11, 12 -> {
                    val isNightOwlReminder = state == 11
                    icon = when (isNightOwlReminder) {
                        true -> DrawableIds.go_to_sleep_icon
                        else -> DrawableIds.go_to_sleep_icon
                    }
                    notifyTitle = StringResources.getString(StringIds.go_to_sleep_title)
                    msg = run {
                        val settings = AppSettings.instance
                        // The reminder wording comes from the preference: 0 gentle, 1 aggressive,
                        // 2 the user's custom text, and an empty string for any other value. A
                        // missing custom text also becomes empty.
                        val scene = when (settings.prefs.getInt("nightOwlReminderNotifyType", 0)) {
                            0 -> StringResources.getString(StringIds.night_owl_reminder_notify_gentle_content)
                            1 -> StringResources.getString(StringIds.night_owl_reminder_notify_aggresively_content)
                            2 -> settings.prefs.getString("nightOwlReminderNotifyCustom", null)
                            else -> ""
                        }
                        // State 11 reports how long the screen has been in use during night-owl
                        // time. State 12 reports the scheduled reminder time and a count.
                        when (isNightOwlReminder) {
                            true -> {
                                StringResources.getFormattedString(
                                    StringIds.night_owl_screen_time_notification_content,
                                    DateTimeUtils.formatDuration(NightOwlStats.durationMillis, false, false, false, 14),
                                    scene ?: ""
                                )
                            }
                            else -> {
                                val notifyTime = settings.nightOwlReminderNotifyTime
                                val todayStartTime = DateTimeUtils.startOfDay(Date()).time
                                // The stored notify time is an offset from midnight in
                                // milliseconds, added to the start of today. Example: an offset of
                                // 82800000 places the reminder at 23:00 today.
                                val notifyTimeInMillis = notifyTime + todayStartTime
                                val dateStr = DateTimeUtils.formatTime(
                                    Date(notifyTimeInMillis), false, false, 6)
                                StringResources.getFormattedString(
                                    StringIds.night_owl_reminder_notify_content,
                                    dateStr,
                                    (CollectionUtils.roundToInt(NightOwlStats.count)).toString(),
                                    scene ?: ""
                                )
                            }
                        }
                    }
                    // Bedtime covers offer a single OK button, which only closes the cover.
                    btn1 = StringResources.getString(StringIds.dialog_ok)
                    btn2 = null
                }
            }
        }
    }
}
