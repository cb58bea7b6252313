package limit

import app.screenlimit.ScreenLimitUpdateEvent
import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * The usage limits the user sets: the daily screen time limit, the pickups a day, and the choices
 * the limit editors offer.
 */
object UsageLimits {
    /** The daily screen time limits offered, in milliseconds. */
    @JvmField
    val SCREEN_TIME_LIMITS: List<Long> = listOf(1L, 2L, 3L, 4L, 5L, 6L, 8L).map { TimeUnit.HOURS.toMillis(it) }

    /** The daily limits offered for one app, in milliseconds. */
    @JvmField
    val APP_LIMITS: List<Long> = listOf(5L, 15L, 30L, 45L, 60L, 90L, 120L, 180L).map { TimeUnit.MINUTES.toMillis(it) }

    /** Stores the daily screen time limit and tells the pages that show it. */
    @JvmStatic
    fun setScreenTimeLimit(millis: Long) {
        AppSettings.instance.prefs.edit().putLong("screenTimeLimit", millis).apply()
        EventBus.getDefault().post(ScreenLimitUpdateEvent(millis))
    }

    /**
     * The limit line a statistic chart draws: [kind] 0 the screen time limit (milliseconds), 1 the
     * pickups a day; only where a bar is one day (week and month, [typeIndex] 1 and 2), else null.
     */
    @JvmStatic
    fun chartLimit(kind: Int, typeIndex: Int): Long? = if (typeIndex !in 1..2) null
        else if (kind == 0) AppSettings.instance.screenTimeLimit() else AppSettings.instance.getPickupsLimit().toLong()
}
