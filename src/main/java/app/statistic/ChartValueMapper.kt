/*
 * Maps a chart source value to a number: kind 0 converts any Number to Long, and every other kind
 * reads millis from an AppUsageDaily.
 */
package app.statistic

import com.solviria.offscreen.data.db.module.AppUsageDaily

class ChartValueMapper(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return (p1 as Number).toLong()

            1 -> return (p1 as AppUsageDaily).millis

            else -> return (p1 as AppUsageDaily).millis
        }
    }

    companion object {
        val TO_LONG = ChartValueMapper(0)

        val MILLIS = ChartValueMapper(1)

        val MILLIS_COPY = ChartValueMapper(2)
    }
}
