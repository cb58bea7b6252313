package com.solviria.offscreen.focus.focusing

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.datamanager.FocusConfig
import app.focus.FocusBreakEvent
import app.focus.FocusBreakFinishEvent
import app.focus.FocusBreakTimeUpdateEvent
import app.focus.FocusCountdownTimerFinishEvent
import app.focus.FocusInterruptEvent
import app.focus.FocusInterruptResumeEvent
import app.focus.FocusInterruptTimeUpdateEvent
import app.focus.FocusPauseFinishEvent
import app.focus.FocusPauseTimeUpdateEvent
import app.focus.FocusStartEvent
import app.focus.FocusStopEvent
import app.focus.FocusWaitBreakEvent
import app.focus.FocusingTimeUpdateEvent
import app.format.DurationFormat
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.session.ReenterAppEvent
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.event.TimerEvent
import io.realm.Realm
import leave.LeaveAppEvent
import mode.FocusMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The running focus session. [setup] gives it a tag and a timer (or a saved [FocusingData] to go
 * on with), [startFocus] starts counting on the main looper, once a second: each tick posts the
 * time update of the current state and moves the session on (a countdown that has run out is
 * told once and waits for its stop; a pomodoro round that has run out waits for its break, or starts it with
 * autoBreak; a break that has run out starts the next round with autoBreak). [pause] and [resume]
 * follow FocusConfig's pause count and pause duration in strict mode; in strict mode leaving the
 * app interrupts the session, and an interruption longer than [INTERRUPT_MAX_MILLIS] ends it.
 * [stop] writes the Focus record when asked to or when the timer was completed, and opens its
 * result page. The session is kept in FocusConfig (saveFocusingData) at every change, so that it
 * can be resumed after the process ends.
 */
class FocusingManager private constructor() {

    /** The session; null when none runs. */
    var focusingData: FocusingData? = null
        private set

    /** The tag the session counts for; null only when no tag is stored at all. */
    var tag: Tag? = null
        private set

    private var currentTimerEvent = TimerEvent(null, null, true)

    /** The timer the session runs. */
    val timerEvent: TimerEvent
        @JvmName("timerEventValue") get() = currentTimerEvent

    fun getTimerEvent(): TimerEvent = currentTimerEvent

    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            tick()
            if (focusingData != null) handler.postDelayed(this, TICK_MILLIS)
        }
    }

    fun getTagTitle(): String = tag?.compactTitle() ?: StringResources.getString(R.string.focus_tag_default)

    /** Time spent in the current pause; 0 when not paused. */
    val pauseTimeMillis: Long get() = focusingData?.pauseTimeMillis ?: 0L

    /** Time spent away from the app in the current interruption; 0 when not interrupted. */
    val interruptTimeMillis: Long get() = focusingData?.interruptTimeMillis ?: 0L

    /** Time focused so far. */
    val progressMillis: Long get() = focusingData?.focusTimeMillis ?: 0L

    /** The time to focus for the session to count as a success: the countdown, one pomodoro, or (counting up) the time focused. */
    val durationMillis: Long
        get() = currentTimerEvent.countdownTimer?.duration ?: currentTimerEvent.pomodoroTimer?.duration ?: progressMillis

    /** What is left of the current pomodoro break; 0 outside a break. */
    val breakTimeLeftMillis: Long
        get() {
            val data = focusingData ?: return 0L
            return (currentBreakDuration(data) - data.breakTimeMillis).coerceAtLeast(0L)
        }

    /**
     * Takes the session to run: [data] to go on with a saved one, else a new one for the tag
     * [tagId] (the default tag when there is none such) with [timerEvent] (the tag's own timer
     * when null).
     */
    fun setup(tagId: String, timerEvent: TimerEvent?, data: FocusingData?, realm: Realm) {
        handler.removeCallbacks(ticker)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val savedTagId = data?.focus?.tagId ?: tagId
        tag = realm.where(Tag::class.java).equalTo("id", savedTagId).findFirst()
            ?: realm.where(Tag::class.java).equalTo("isDefault", true).findFirst()
        currentTimerEvent = (if (data != null) FocusConfig.DEFAULT.lastTimerEvent ?: timerEvent else timerEvent)
            ?: tag?.getTimerEvent() ?: TimerEvent(null, null, true)
        focusingData = data ?: FocusingData(
            Focus(
                id = UUID.randomUUID().toString(),
                tagId = tag?.id ?: tagId,
                start = Date(),
                end = Date(),
                typeString = typeString(currentTimerEvent),
                modeString = FocusConfig.DEFAULT.focusMode,
            )
        )
        FocusConfig.DEFAULT.saveLastTimerEvent(currentTimerEvent)
        save()
    }

    /** Starts the session set up (or goes on with the saved one) and its ticking. */
    fun startFocus() {
        val data = focusingData ?: return
        if (data.currentState == FocusingData.Companion.State.IDLE) {
            data.startFocus()
            save()
        }
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, TICK_MILLIS)
        post(FocusStartEvent())
    }

    /** Stops the ticking when the focusing page goes; the saved session stays. */
    fun destroy() {
        handler.removeCallbacks(ticker)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pauses the focus. Refused (false) outside a focus round, when already paused or interrupted,
     * and in strict mode when FocusConfig's pause count is used up.
     */
    fun pause(): Boolean {
        val data = focusingData ?: return false
        if (!data.isFocusing || data.pauseState != null) return false
        if (isStrict() && data.pauseCount >= FocusConfig.DEFAULT.pauseCount) return false
        data.pause()
        save()
        post(FocusPauseTimeUpdateEvent())
        return true
    }

    /**
     * Ends the pause: the user's choice, or ([ranOut]) the pause has run out by itself.
     */
    fun resume(ranOut: Boolean) {
        val data = focusingData ?: return
        if (!data.isPaused) return
        Log.d(TAG, "resume, ran out: $ranOut")
        data.resume()
        save()
        post(FocusPauseFinishEvent())
    }

    /** Starts the break after a pomodoro round (counted in finishedPomodoroCount when it ran out). */
    fun startBreak() {
        val data = focusingData ?: return
        val pomodoroTimer = currentTimerEvent.pomodoroTimer ?: return
        if (!data.isFocusing) return
        val isLongBreak = data.finishedPomodoroCount % pomodoroTimer.pomodoroCount == 0
        data.startBreak(isLongBreak)
        save()
        post(FocusBreakEvent(isLongBreak))
    }

    /** Ends the break and starts the next pomodoro round. */
    fun skipBreak() {
        val data = focusingData ?: return
        if (data.currentState != FocusingData.Companion.State.SHORT_BREAK &&
            data.currentState != FocusingData.Companion.State.LONG_BREAK
        ) return
        data.startFocus()
        save()
        post(FocusingTimeUpdateEvent())
    }

    /**
     * Ends the session. The Focus record is written when [forceRecord] or when the timer was
     * completed, and its result page opens; otherwise the session is dropped.
     */
    fun stop(forceRecord: Boolean) {
        val data = focusingData ?: return
        handler.removeCallbacks(ticker)
        data.stop()
        val progress = data.focusTimeMillis
        val duration = currentTimerEvent.countdownTimer?.duration ?: currentTimerEvent.pomodoroTimer?.duration ?: progress
        val isSuccess = progress >= duration
        val record = forceRecord || isSuccess
        val focus = data.focus
        focus.end = Date()
        focus.progress = progress / 1000.0
        focus.duration = duration / 1000.0
        focus.tagId = tag?.id ?: focus.tagId
        focus.typeString = typeString(currentTimerEvent)
        FocusConfig.DEFAULT.saveFocusingData(null)
        if (record) {
            val realm = Realm.getDefaultInstance()
            DurationFormat.saveFocus(focus, realm)
            realm.close()
        }
        // The stop's cover (4) reads the time focused from the session, so it goes after the event.
        post(FocusStopEvent(record, isSuccess))
        focusingData = null
        val page = PageStack.instance.getTopPage()
        if (record && page != null) {
            PageTable.intentFor(page, PageId(21))?.let { page.startActivity(it.putExtra("focusId", focus.id)) }
        }
        // The focusing page (31) and its flip clock (32) close with the session.
        for (focusPage in PageStack.instance.pageStack.toList()) {
            if (focusPage.getThePageId().id in FOCUS_PAGE_IDS) focusPage.finishPage()
        }
    }

    /** Runs the session with another timer, keeping the time focused so far. */
    fun changeTimerEvent(timerEvent: TimerEvent) {
        currentTimerEvent = timerEvent
        FocusConfig.DEFAULT.saveLastTimerEvent(timerEvent)
        val data = focusingData ?: return
        data.setTimerEvent(timerEvent)
        data.timeout = false
        data.focus.typeString = typeString(timerEvent)
        save()
    }

    /** Counts the session for another tag; null is the default tag. */
    fun changeTag(tag: Tag?) {
        val realm = Realm.getDefaultInstance()
        this.tag = tag ?: realm.where(Tag::class.java).equalTo("isDefault", true).findFirst()
        realm.close()
        val data = focusingData ?: return
        data.focus.tagId = this.tag?.id ?: ""
        save()
    }

    fun changeFocusMode(focusMode: FocusMode) {
        val data = focusingData ?: return
        data.focus.modeString = focusMode.name
        save()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun leaveAppEvent(event: LeaveAppEvent) {
        val data = focusingData ?: return
        if (!isStrict() || !data.isFocusing || data.pauseState != null) return
        data.interrupt()
        save()
        post(FocusInterruptEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reenterAppEvent(event: ReenterAppEvent) {
        val data = focusingData ?: return
        if (!data.isInterrupted) return
        data.resume()
        save()
        post(FocusInterruptResumeEvent())
    }

    private fun tick() {
        val data = focusingData ?: return
        when {
            data.isPaused -> {
                post(FocusPauseTimeUpdateEvent())
                if (isStrict() && data.pauseTimeMillis >= FocusConfig.DEFAULT.pauseDuration) resume(true)
            }
            data.isInterrupted -> {
                post(FocusInterruptTimeUpdateEvent())
                if (data.interruptTimeMillis >= INTERRUPT_MAX_MILLIS) stop(true)
            }
            data.isFocusing -> {
                checkFocusEnd(data)
                if (focusingData != null) post(FocusingTimeUpdateEvent())
            }
            data.currentState != FocusingData.Companion.State.IDLE -> {
                checkBreakEnd(data)
                post(FocusBreakTimeUpdateEvent())
            }
        }
    }

    private fun checkFocusEnd(data: FocusingData) {
        if (data.timeout) return
        val countdownTimer = currentTimerEvent.countdownTimer
        val pomodoroTimer = currentTimerEvent.pomodoroTimer
        if (countdownTimer != null) {
            if (data.focusTimeMillis < countdownTimer.duration) return
            data.timeout = true
            save()
            post(FocusCountdownTimerFinishEvent())
        } else if (pomodoroTimer != null) {
            if (data.currentFocusTimeMillis < pomodoroTimer.duration) return
            // The round is counted before its break is named: the break cover reads finishedPomodoroCount.
            data.stop()
            data.startFocus()
            data.timeout = true
            if (pomodoroTimer.autoBreak) {
                startBreak()
            } else {
                save()
                post(FocusWaitBreakEvent(data.finishedPomodoroCount % pomodoroTimer.pomodoroCount == 0))
            }
        }
    }

    private fun checkBreakEnd(data: FocusingData) {
        if (data.timeout || data.breakTimeMillis < currentBreakDuration(data)) return
        data.timeout = true
        post(FocusBreakFinishEvent())
        if (currentTimerEvent.pomodoroTimer?.autoBreak == true) data.startFocus()
        save()
    }

    private fun currentBreakDuration(data: FocusingData): Long {
        val pomodoroTimer = currentTimerEvent.pomodoroTimer ?: return 0L
        return when (data.currentState) {
            FocusingData.Companion.State.LONG_BREAK -> pomodoroTimer.longBreakDuration
            FocusingData.Companion.State.SHORT_BREAK -> pomodoroTimer.shortBreakDuration
            else -> 0L
        }
    }

    private fun isStrict() = FocusConfig.DEFAULT.focusMode == FocusMode.strict.name

    private fun save() {
        FocusConfig.DEFAULT.saveFocusingData(focusingData)
    }

    private fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    companion object {
        private const val TAG = "FocusingManager"
        private const val TICK_MILLIS = 1000L
        private val FOCUS_PAGE_IDS = setOf(31, 32)

        /** How long the user may stay out of the app in strict mode before the session ends. */
        @JvmField
        val INTERRUPT_MAX_MILLIS: Long = TimeUnit.MINUTES.toMillis(1)

        @JvmField
        val instance = FocusingManager()

        @JvmStatic
        fun getInstance(): FocusingManager = instance

        private fun typeString(timerEvent: TimerEvent): String = when {
            timerEvent.pomodoroTimer != null -> "pomodoro"
            timerEvent.countdownTimer != null -> "countdown"
            else -> "addtime"
        }
    }
}
