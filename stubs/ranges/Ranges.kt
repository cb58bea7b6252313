// Stand-in for Kotlin's kotlin.ranges.RangesKt facade, which Kotlin source can't name: the
// coerceAtLeast the app calls as ranges.Ranges.coerceAtLeast.
package ranges

object Ranges {
    @JvmStatic
    fun coerceAtLeast(value: Long, minimumValue: Long): Long = if (value < minimumValue) minimumValue else value
}
