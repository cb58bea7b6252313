package app.util

object TimeUtil {
    /** [value], or [min] when [value] is smaller. */
    @JvmStatic
    fun atLeast(value: Long, min: Long): Long = if (value < min) min else value
}
