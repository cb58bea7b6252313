package app.settings

import android.content.SharedPreferences
import app.lifecycle.PageStack
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The app's settings, kept in the "app_config" SharedPreferences of the application. Callers reach the same
 * preferences as prefs, preferences, sharedPreferences or type, and the one instance as instance, defaults,
 * goalSettings or settings.
 */
class AppSettings private constructor() {

    val prefs: SharedPreferences
        get() = PageStack.instance.applicationContext.getSharedPreferences(NAME, 0)

    val preferences: SharedPreferences get() = prefs

    val sharedPreferences: SharedPreferences get() = prefs

    val type: SharedPreferences get() = prefs

    /** 1 reads usage from the system's usage stats, 2 keeps its own ranges from screen on and off. */
    fun usageMode(): Int = prefs.getInt("usageMode", 1)

    /** The daily screen time limit in milliseconds; [NO_LIMIT] when none is set. */
    fun screenTimeLimit(): Long = prefs.getLong("screenTimeLimit", DEFAULT_SCREEN_TIME_LIMIT)

    val screenTimeLimit: Long get() = screenTimeLimit()

    val dailyLimit: Long get() = screenTimeLimit()

    fun getDailyLimitL(): Long = screenTimeLimit()

    fun dailyGoal(): Long = screenTimeLimit()

    fun getDurationLimit(): Long = screenTimeLimit()

    fun getScreenTimeGoal(): Long = screenTimeLimit()

    /** The most pickups a day, as the pickup challenge stores it. */
    fun getPickupsLimit(): Int = prefs.getInt("maxPickupTimesSingleDay", DEFAULT_PICKUPS_LIMIT)

    fun getLimit(): Int = getPickupsLimit()

    fun getPickupsGoal(): Long = getPickupsLimit().toLong()

    /**
     * The night-owl reminder time as milliseconds after the start of the day; past 24 hours it falls on the next
     * morning. It also marks where one day's records end.
     */
    fun nightOwlReminderTime(): Long = prefs.getLong("nightOwlReminderTime", DEFAULT_NIGHT_OWL_REMINDER_TIME)

    val nightOwlReminderNotifyTime: Long get() = nightOwlReminderTime()

    val dayOffset: Long get() = nightOwlReminderTime()

    val isSundayFirst: Boolean get() = prefs.getBoolean("isSundayFirst", false)

    /** When the screen-time pause began; its length is "screenTimePauseMillis". */
    fun setPauseStartDate(date: Date) {
        prefs.edit().putLong("screenTimePauseStartTime", date.time).apply()
    }

    fun getPauseStartDate(): Date? {
        val time = prefs.getLong("screenTimePauseStartTime", 0L)
        return if (time == 0L) null else Date(time)
    }

    companion object {
        const val NAME = "app_config"

        const val NO_LIMIT = 0L
        val DEFAULT_SCREEN_TIME_LIMIT = TimeUnit.HOURS.toMillis(3)
        const val DEFAULT_PICKUPS_LIMIT = 100
        val DEFAULT_NIGHT_OWL_REMINDER_TIME = TimeUnit.HOURS.toMillis(23)

        /** Seconds, as "continuousUseLimit" is stored. */
        const val DEFAULT_CONTINUOUS_USE_LIMIT = 1800L
        val DEFAULT_NIGHT_OWL_REMINDER_TIME_GAP = TimeUnit.MINUTES.toMillis(30)
        val DEFAULT_NOTIFY_GAP = TimeUnit.MINUTES.toMillis(30)

        @JvmField
        val instance = AppSettings()

        val defaults: AppSettings get() = instance
        val goalSettings: AppSettings get() = instance
        val settings: AppSettings get() = instance

        val preferences: SharedPreferences get() = instance.prefs

        fun getMode(): Int = instance.usageMode()

        fun currentMode(): Int = instance.usageMode()

        val todayExtraTimeInMillis: Long get() = instance.nightOwlReminderTime()

        val screenTimeLimitMillis: Long get() = instance.screenTimeLimit()

        val screenTimeMillis: Long get() = instance.screenTimeLimit()

        val todayPauseMillis: Long get() = instance.prefs.getLong("screenTimePauseMillis", 0L)

        val pauseStartTime: Date? get() = instance.getPauseStartDate()
    }
}
