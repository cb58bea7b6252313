package focusedit

import java.util.concurrent.TimeUnit

/**
 * The start, end and duration of a focus being edited, kept in step: while the start was picked
 * last ([selectingStart]) a new duration moves the end; while the end was picked last it moves
 * the start ([lastStartMillis]).
 */
class FocusEditTimeHelper(startMillis: Long, var endMillis: Long, var durationMillis: Long) {

    /** The start as picked; setting it also sets [lastStartMillis]. */
    var startMillis: Long = startMillis
        set(value) {
            field = value
            lastStartMillis = value
        }

    /** The start worked out from the end and the duration, used while the end was picked last. */
    var lastStartMillis: Long = startMillis

    var selectingStart = true

    var isStartSelected: Boolean
        get() = selectingStart
        set(value) { selectingStart = value }

    fun startTime(): Long = if (selectingStart) startMillis else lastStartMillis

    fun endTime(): Long = endMillis

    fun duration(): Long = durationMillis

    fun updateDuration(duration: Long) {
        durationMillis = duration
        if (selectingStart) endMillis = startTime() + duration else lastStartMillis = endMillis - duration
    }

    fun setDuration(duration: Long) = updateDuration(duration)

    companion object {
        /** A focus added by hand lasts this long unless changed. */
        @JvmField
        val DEFAULT_DURATION: Long = TimeUnit.MINUTES.toMillis(25)
    }
}
