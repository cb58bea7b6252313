/*
 * Function object whose kind picks the mapping. PICKUP_DURATION and DAILY_PICKUP_DURATION both
 * cast the argument to Daily and return its pickupDuration, and any other kind turns a Number into
 * a Long. The companion holds one shared one-argument instance per kind.
 */
package app.report.ui

import com.solviria.offscreen.data.db.module.Daily
import kotlin.jvm.internal.Lambda

class PickupDurationMapper(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    companion object {
        const val PICKUP_DURATION = 0
        const val DAILY_PICKUP_DURATION = 1
        const val TO_LONG = 2
        @JvmField val pickupDuration = PickupDurationMapper(1, PICKUP_DURATION)
        @JvmField val dailyPickupDuration = PickupDurationMapper(1, DAILY_PICKUP_DURATION)
        @JvmField val toLong = PickupDurationMapper(1, TO_LONG)
    }
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            PICKUP_DURATION -> {
                var arg = p1 as Daily
                return arg.pickupDuration
            }
            DAILY_PICKUP_DURATION -> {
                var arg = p1 as Daily
                return arg.pickupDuration
            }
            else -> {
                // A non-Number argument fails the cast, and a Double is truncated, so 2.9 becomes
                // 2.
                return (p1 as Number).toLong()
            }
        }
    }
}
