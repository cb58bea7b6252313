package app.util

import java.util.concurrent.TimeUnit

/**
 * These milliseconds as a clock reading: with [showSeconds] mm:ss, or h:mm:ss from an hour on
 * (65000 gives "01:05"); without, h:mm (3725000 gives "1:02").
 */
fun Long.toTime(showSeconds: Boolean): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(coerceAtLeast(0))
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return when {
        !showSeconds -> "$h:" + DateTimeUtils.formatTwoDigits(m.toInt())
        h > 0 -> "$h:" + DateTimeUtils.formatTwoDigits(m.toInt()) + ":" + DateTimeUtils.formatTwoDigits(s.toInt())
        else -> DateTimeUtils.formatTwoDigits(m.toInt()) + ":" + DateTimeUtils.formatTwoDigits(s.toInt())
    }
}
