package app.random

import java.util.Random

/**
 * Copy of Kotlin's AbstractPlatformRandom: an [AbstractRandom] that draws from a java.util.Random.
 */
abstract class RandomBase(@Suppress("UNUSED_PARAMETER") ignored: Int) : AbstractRandom() {
    abstract val random: Random

    // The upper bitCount bits of a 32-bit draw; 0 bits gives 0.
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

    open fun nextIntBelow(until: Int): Int = nextInt(until)

    open fun nextLongInRange(from: Long, until: Long): Long = nextLong(from, until)
}
