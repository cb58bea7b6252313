package app.util

import com.google.gson.Gson
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import json.FocusingDataJson

/**
 * A tag's timer as the JSON text it stores (Tag.pomodoroTimer / Tag.countdownTimer), read back by
 * Tag.getPomodoroTimer / getCountdownTimer.
 */
object TimerConverter {

    /** The Gson the timers are written with. */
    @JvmField
    val mapper: Gson = Gson()

    @JvmStatic
    fun toText(timer: PomodoroTimer?): String = if (timer == null) "" else FocusingDataJson.toJson(timer)

    @JvmStatic
    fun toText(timer: CountdownTimer?): String = if (timer == null) "" else FocusingDataJson.toJson(timer)
}
