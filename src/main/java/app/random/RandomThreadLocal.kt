package app.random

import java.util.Random

/**
 * Copy of the ThreadLocal that Kotlin's FallbackThreadLocalRandom keeps: one java.util.Random per thread.
 */
class RandomThreadLocal(@Suppress("UNUSED_PARAMETER") ignored: Int) : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
