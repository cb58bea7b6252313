package app.mock

import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Sample values for pages that have no real data to show. Kind 1: the fields of the sample daily
 * report on the home page (shown, marked as sample data, while usage access is missing).
 */
object MockData {
    private val random = Random()

    /**
     * Kind 1, by field: 0 longest time off the screen (1-4 h), 1 pickups (30-120), 2 screen time
     * (2-6 h), 3 the last put-down before sleep (22:00-24:00, from the day's start), 4 sleep time
     * (6-9 h), 5 longest continuous use (20-90 min), 6 average time between pickups (3-10 min),
     * 7 the first pickup after sleep (6:00-8:00, from the day's start).
     */
    @JvmStatic
    fun randomValue(kind: Int, field: Int): Long {
        if (kind != 1) throw IllegalArgumentException("MockData kind $kind")
        val h = TimeUnit.HOURS.toMillis(1)
        val min = TimeUnit.MINUTES.toMillis(1)
        return when (field) {
            0 -> between(h, 4 * h)
            1 -> between(30, 120)
            2 -> between(2 * h, 6 * h)
            3 -> between(22 * h, 24 * h)
            4 -> between(6 * h, 9 * h)
            5 -> between(20 * min, 90 * min)
            6 -> between(3 * min, 10 * min)
            7 -> between(6 * h, 8 * h)
            else -> throw IllegalArgumentException("MockData field $field")
        }
    }

    private fun between(from: Long, until: Long): Long = from + (random.nextDouble() * (until - from)).toLong()
}
