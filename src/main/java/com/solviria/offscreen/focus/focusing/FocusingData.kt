/*
 * Tracks one focus run as a list of finished sessions, at most one ongoing session and an optional
 * pause or interrupt marker, and derives every shown time from stored timestamps rather than from
 * a ticking counter. startFocus and startBreak close the ongoing session into the list and open a
 * new one. pause and interrupt only record a start time, and resume moves the ongoing start
 * forward by the paused span so that span is not counted. setTimerEvent rebuilds the list from the
 * total focus time, and the computed properties sum session progress by type.
 */
package com.solviria.offscreen.focus.focusing

import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.event.TimerEvent
import json.FocusingDataJson
import kotlin.math.max
import kotlinx.parcelize.Parcelize
import android.util.Log

/**
 * Parcelable through its constructor properties, so the private session list, ongoing session and
 * pause marker are carried along with the public fields.
 */
@Parcelize
data class FocusingData(
    val focus: Focus,
    var createTimeMillis: Long = System.currentTimeMillis(),
    var updateTimeMillis: Long = System.currentTimeMillis(),
    var pauseCount: Int = 0,
    var timeout: Boolean = false,
    private var sessions: List<Session> = emptyList(),
    private var ongoingSession: OngoingSession? = null,
    private var pauseSession: PauseSession? = null,
) : Parcelable {

    companion object {
        const val TAG = "FocusingData"

        fun createFromJson(json: String?): FocusingData? {
            // The anonymous TypeToken subclass keeps the generic FocusingData type available at
            // runtime for the Gson-based parser.
            return FocusingDataJson.fromJson(json, object : TypeToken<FocusingData>() {}.type)
        }

        enum class State {
            IDLE,
            FOCUS,
            SHORT_BREAK,
            LONG_BREAK
        }

        enum class PauseState {
            PAUSE,
            INTERRUPT
        }

        @Parcelize
        data class Session(val type: State, var progress: Long = 0): Parcelable

        @Parcelize
        data class OngoingSession(
            val type: State,
            var startTimeMillis: Long = System.currentTimeMillis()
        ): Parcelable

        @Parcelize
        data class PauseSession(
            val type: PauseState,
            var startTimeMillis: Long = System.currentTimeMillis()
        ): Parcelable

        /**
         * 对指定类型的会话进度求和
         */
        private fun List<Session>.getProgress(state: State) =
            this.map { session ->
                when (session.type) {
                    state -> session.progress
                    else -> 0L
                }
            }.sum()

        /**
         * 返回从最后一个指定类型的会话开始的子列表，没有该类型时返回整个列表
         */
        private fun List<Session>.lastNSessions(state: State): List<Session> {
            var lastShortBreakIndex = -1
            val iterator = this.listIterator(size)

            while (iterator.hasPrevious()) {
                val session = iterator.previous()
                if (session.type == state) {
                    // After previous(), nextIndex() is the index of the element just returned. For
                    // [FOCUS, SHORT_BREAK, FOCUS] and FOCUS this gives 2, so the result is the
                    // one-element tail.
                    lastShortBreakIndex = iterator.nextIndex()
                    break
                }
            }
            return this.subList(if (lastShortBreakIndex == -1) 0 else lastShortBreakIndex, this.size)
        }
    }

    fun startFocus() {
        resume()
        startNewSession(State.FOCUS)
    }

    fun startBreak(isLongBreak: Boolean) {
        resume()
        startNewSession(if (isLongBreak) State.LONG_BREAK else State.SHORT_BREAK)
    }

    private fun startNewSession(type: State) {
        // Starting the type already running is a no-op, but callers first resume any pause or
        // interrupt, so the paused span is not counted.
        if (ongoingSession?.type == type) return
        finishOngoingSession()
        val now = System.currentTimeMillis()
        ongoingSession = OngoingSession(type, now)
        updateTimeMillis = now
        timeout = false
    }

    fun pause() {
        // Each call adds to pauseCount, even when a pause is already recorded, and it replaces any
        // interrupt marker.
        pauseCount++
        pauseSession = PauseSession(PauseState.PAUSE)
    }

    fun resume() {
        pauseSession?.let {
            val pausedDuration = System.currentTimeMillis() - it.startTimeMillis
            pauseSession = null
            // Example: ongoing started at 1000, pause began at 5000, resume at 8000, so
            // pausedDuration is 3000 and the start becomes 4000. Elapsed time read at 8000 is then
            // still 4000. An interrupt marker is shifted and cleared the same way.
            ongoingSession?.let { ongoing ->
                ongoingSession = OngoingSession(
                    type = ongoing.type,
                    startTimeMillis = ongoing.startTimeMillis + pausedDuration
                )
            }
        }
    }

    fun interrupt() {
        pauseSession = PauseSession(PauseState.INTERRUPT)
    }

    fun stop() {
        finishOngoingSession()
        Log.d(TAG, "stop: $sessions")
    }

    private fun finishOngoingSession() {
        updateTimeMillis = System.currentTimeMillis()
        val done = ongoingSession ?: return

        val lastSession = sessions.lastOrNull()
        // Clamped at zero so a clock moving backwards never yields negative progress; a paused
        // session ends where its pause began.
        val duration = max((pauseSession?.startTimeMillis ?: System.currentTimeMillis()) - done.startTimeMillis, 0)

        // A session of the same type as the last one is merged into it
        sessions = if (lastSession?.type == done.type) {
            // Example: last entry FOCUS 1000 and a finished FOCUS of 500 keeps the list size and
            // turns the last entry into FOCUS 1500.
            buildList(sessions.size) {
                sessions.dropLast(1).map { session -> this.add(session) }
                this.add(Session(done.type, lastSession.progress + duration))
            }
        } else {
            buildList(sessions.size + 1) {
                sessions.map { session -> this.add(session) }
                this.add(Session(done.type, duration))
            }
        }

        // With no ongoing session, currentState reads IDLE until the next start.
        ongoingSession = null
    }

    fun setTimerEvent(timerEvent: TimerEvent) {
        val currentFocusTimeMillis = focusTimeMillis
        val pomodoroTimer = timerEvent.pomodoroTimer
        if (pomodoroTimer != null) {
            val oncePomodoroTime = pomodoroTimer.duration
            val pomodoroCount = pomodoroTimer.pomodoroCount
            // Example: duration 1,500,000, focus total 3,700,000 and pomodoroCount 4 give 2 whole
            // pomodoros, 3,000,000 of history and 700,000 left over. The result is [FOCUS,
            // SHORT_BREAK, FOCUS, SHORT_BREAK] plus a running focus that began 700,000 ms ago.
            val historyPomodoroCount = (currentFocusTimeMillis / oncePomodoroTime).toInt()
            val historyTimeMillis = historyPomodoroCount * oncePomodoroTime
            val unknownState = currentFocusTimeMillis - historyTimeMillis
            sessions = mutableListOf<Session>().apply {
                if (historyPomodoroCount > 0) {
                    repeat(historyPomodoroCount) { index ->
                        add(Session(State.FOCUS, oncePomodoroTime))
                        // A long break follows every pomodoroCount-th rebuilt focus, so with a
                        // count of 4 that happens only at index 3, 7 and so on.
                        val isLong = (index + 1) % pomodoroCount == 0
                        if (isLong) {
                            add(Session(State.LONG_BREAK, pomodoroTimer.longBreakDuration))
                        } else {
                            add(Session(State.SHORT_BREAK, pomodoroTimer.shortBreakDuration))
                        }
                    }
                }
            }
            // Only the leftover part of a pomodoro becomes the running focus. This keeps
            // focusTimeMillis equal to what it was before the rebuild, because the inserted breaks
            // are not FOCUS progress.
            ongoingSession = OngoingSession(
                type = State.FOCUS,
                startTimeMillis = System.currentTimeMillis() - unknownState
            )
        } else if (timerEvent.countdownTimer != null) {
            // No breaks are rebuilt here, and the whole focus total becomes one running focus
            // session.
            sessions = emptyList()
            ongoingSession = OngoingSession(
                type = State.FOCUS,
                startTimeMillis = System.currentTimeMillis() - currentFocusTimeMillis
            )
        } else {
            sessions = emptyList()
            ongoingSession = OngoingSession(
                type = State.FOCUS,
                startTimeMillis = System.currentTimeMillis() - currentFocusTimeMillis
            )
        }
    }

    private fun getSessionsIncludingOngoingSession() =
        ongoingSession?.let { ongoing ->
            val endTime = pauseSession?.startTimeMillis ?: System.currentTimeMillis()
            sessions + Session(
                type = ongoing.type,
                progress = max(endTime - ongoing.startTimeMillis, 0)
            )
        } ?: sessions


    /**
     * Sums FOCUS progress over every finished session plus the ongoing one, whatever the order.
     */
    val focusTimeMillis get() = getSessionsIncludingOngoingSession().getProgress(State.FOCUS)

    val breakTimeMillis
        get(): Long {
            val currentState = currentState
            // Zero unless a break is running. Otherwise only the tail from the last session of the
            // current break type is summed, which in practice is the appended ongoing entry.
            if (!(currentState == State.SHORT_BREAK || currentState == State.LONG_BREAK)) return 0
            val lastShortBreakSessions = getSessionsIncludingOngoingSession().lastNSessions(
                currentState
            )
            return lastShortBreakSessions.getProgress(currentState)
        }

    val currentFocusTimeMillis: Long
        get() {
            val currentState = currentState
            if (currentState != State.FOCUS) return 0

            // Counts the tail from the most recent FOCUS entry, which is the ongoing focus itself
            // because it is appended last.
            val lastFocusSessions = getSessionsIncludingOngoingSession().lastNSessions(State.FOCUS)
            return lastFocusSessions.getProgress(State.FOCUS)
        }

    val finishedPomodoroCount: Int
        get() {
            // Counts only finished FOCUS entries, so the ongoing focus is not included and a
            // merged run counts once.
            return sessions.filter { it.type == State.FOCUS }.size
        }

    val pauseState: PauseState? get() = pauseSession?.type

    val isFocusing: Boolean get() = currentState == State.FOCUS

    val isLongBreak: Boolean get() = currentState == State.LONG_BREAK

    val isPaused: Boolean get() = pauseSession?.type == PauseState.PAUSE

    val isInterrupted: Boolean get() = pauseSession?.type == PauseState.INTERRUPT

    val currentState: State
        get() {
            return ongoingSession?.type ?: State.IDLE
        }

    val pauseTimeMillis
        get() = pauseSession?.let { pause ->
            when (pause.type) {
                // Shows elapsed time only for a pause; an interrupt reads 0 here, and the clamp
                // keeps a clock moving backwards from giving a negative value.
                PauseState.PAUSE -> max(System.currentTimeMillis() - pause.startTimeMillis, 0)
                else -> 0L
            }
        } ?: 0L

    val interruptTimeMillis
        get() = pauseSession?.let { pause ->
            when (pause.type) {
                // Mirror of pauseTimeMillis that reports only interrupt time.
                PauseState.INTERRUPT -> max(System.currentTimeMillis() - pause.startTimeMillis, 0)
                else -> 0L
            }
        } ?: 0L
}
