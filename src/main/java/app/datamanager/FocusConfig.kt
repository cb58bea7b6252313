package app.datamanager

import android.content.SharedPreferences
import app.lifecycle.PageStack
import com.solviria.offscreen.data.TimerEventTypeToken
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingData
import json.FocusingDataJson
import java.util.concurrent.TimeUnit

/**
 * The focus settings, kept in the "focus_config" SharedPreferences of the application. DEFAULT and instance
 * are the same object; prefs and preferences the same preferences.
 */
class FocusConfig private constructor() {

    val preferences: SharedPreferences
        get() = PageStack.instance.applicationContext.getSharedPreferences(NAME, 0)

    val prefs: SharedPreferences get() = preferences

    /** "off", or the name of a white noise played from raw/white_noise_<name>. */
    val whiteNoiseType: String get() = preferences.getString("whiteNoiseType", "off") ?: "off"

    /** "normal" or "strict". */
    val focusMode: String get() = preferences.getString("focusMode", "normal") ?: "normal"

    val pauseCount: Int get() = preferences.getInt("pauseCount", 2)

    val pauseDuration: Long get() = preferences.getLong("pauseDuration", DEFAULT_PAUSE_DURATION)

    /** The running focus session, kept so that it can be resumed after the process ends; null when none runs. */
    val focusingData: FocusingData?
        get() = FocusingData.createFromJson(preferences.getString("focusingData", null))

    /** Stores the running session as JSON under "focusingData"; null removes it. */
    fun saveFocusingData(data: FocusingData?) {
        val editor = preferences.edit()
        if (data == null) editor.remove("focusingData") else editor.putString("focusingData", FocusingDataJson.toJson(data))
        editor.apply()
    }

    /** The timer of the last focus session started, null before the first. */
    val lastTimerEvent: TimerEvent?
        get() = FocusingDataJson.fromJson(preferences.getString("lastTimerEvent", ""), TimerEventTypeToken().type)

    fun saveLastTimerEvent(timerEvent: TimerEvent) {
        preferences.edit().putString("lastTimerEvent", FocusingDataJson.toJson(timerEvent)).apply()
    }

    companion object {
        const val NAME = "focus_config"

        val MIN_PAUSE_DURATION = TimeUnit.MINUTES.toMillis(1)
        val MAX_PAUSE_DURATION = TimeUnit.MINUTES.toMillis(10)
        val DEFAULT_PAUSE_DURATION = TimeUnit.MINUTES.toMillis(5)

        @JvmField
        val DEFAULT = FocusConfig()

        @JvmField
        val instance = DEFAULT

        val preferences: SharedPreferences get() = DEFAULT.preferences
    }
}
