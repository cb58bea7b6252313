package com.solviria.offscreen.setting

import android.app.Activity
import app.settings.AppSettings
import app.util.DateTimeUtils
import java.util.Date

/**
 * Pausing the screen time limit: a pause is its length (screenTimePauseMillis) from its start
 * (screenTimePauseStartTime); while it lasts no screen time cover shows.
 */
object PauseManager {

    /** Whether a pause is running now. */
    @JvmStatic
    fun isPaused(now: Long = System.currentTimeMillis()): Boolean {
        val start = AppSettings.pauseStartTime ?: return false
        val millis = AppSettings.todayPauseMillis
        return millis > 0 && now - start.time < millis
    }

    /**
     * The pause button of the screen time challenge: a running pause ends; otherwise the limit is
     * paused for the rest of today. Returns true, the state having changed.
     */
    @JvmStatic
    fun pauseOrResumePermanent(activity: Activity): Boolean {
        val now = System.currentTimeMillis()
        if (isPaused(now)) {
            AppSettings.instance.prefs.edit().putLong("screenTimePauseMillis", 0L).apply()
        } else {
            val endOfDay = DateTimeUtils.addDay(DateTimeUtils.startOfDay(Date(now)), 1).time
            AppSettings.instance.prefs.edit().putLong("screenTimePauseMillis", endOfDay - now).apply()
            AppSettings.instance.setPauseStartDate(Date(now))
        }
        return true
    }
}
