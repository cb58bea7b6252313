package app.nightowl

import common.AppUtils

/**
 * Tonight's phone use since bedtime, as DayBoundaryTask last counted it (AppUtils.runOnIoThread):
 * the pickups and their total time. The night-owl cover shows them.
 */
object NightOwlStats {
    @JvmStatic
    val count: Int get() = AppUtils.sUpdateCount

    @JvmStatic
    val durationMillis: Long get() = AppUtils.sLastUpdateTime
}
