package app.reflect

/**
 * Copy of Kotlin's internal holders: the platform implementations (instance) and the last element of a
 * progression (lastOf, Kotlin's getProgressionLastElement).
 */
object RangeUtils {
    @JvmField
    val instance = ThrowableSuppressor()

    fun lastOf(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    private fun mod(a: Int, b: Int): Int {
        val mod = a % b
        return if (mod >= 0) mod else mod + b
    }

    private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)
}
