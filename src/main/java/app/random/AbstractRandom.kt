package app.random

import checks.RangeChecks
import app.reflect.RangeUtils

abstract class AbstractRandom {
    /**
     * Generates random bits in the lowest [bitCount] bits of an [Int].
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random Int whose bits are uniformly distributed.
     *
     * The 32 bits of the result are independent, so each bit is 1 with probability 1/2.
     */
    public open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random non-negative integer number less than the specified [until] integer value.
     * @param until must be positive.
     */
    public open fun nextInt(until: Int): Int = nextIntUntil(until)

    /**
     * Returns a random integer `i` such that `0 <= i < until`.
     * @param until must be positive.
     */
    public open fun nextIntUntil(until: Int): Int {
        // Zero and negative bounds are rejected before any bits are drawn.
        if (until <= 0) {
            throw IllegalArgumentException(RangeChecks.boundsErrorMessage(0, until).toString())
        }

        val n = until
        val rnd =
            if (n > 0 || n == Int.MIN_VALUE) {
                // Power of two: take exactly log2(n) low bits, e.g. n = 8 gives 31 - 28 = 3 bits,
                // values 0..7.
                if ((n and -n) == n) nextBits(31 - n.countLeadingZeroBits())
                else {
                    var bits: Int
                    var v: Int
                    // A non-negative 31-bit value is drawn; a draw in the last partial block of n
                    // overflows bits - v + (n - 1) and is retried, so every remainder stays
                    // equally likely.
                    do {
                        bits = nextInt().ushr(1)
                        v = bits % n
                    } while (bits - v + (n - 1) < 0)
                    v
                }
            } else {
                var v: Int
                do {
                    v = nextInt()
                } while (v < 0 || v >= until)
                v
            }

        return rnd
    }

    /**
     * Returns a random Long whose bits are independent and uniformly distributed,
     * with each bit equally likely to be 1 or 0.
     */
    public open fun nextLong(): Long {
        // The signed low half is added rather than OR-ed; each pair of ints still maps to a
        // distinct 64-bit result.
        return (nextInt().toLong() shl 32) + nextInt()
    }

    /**
     * Returns a random long integer between the specified [from] and [until] values.
     * @param from must be less than [until].
     * @return a random long `i` such that `from <= i < until`.
     */
    public open fun nextLong(from: Long, until: Long): Long {
        if (until <= from) {
            throw IllegalArgumentException(RangeChecks.boundsErrorMessage(from, until).toString())
        }
        // For ranges wider than Long.MAX_VALUE this overflows; n is then negative and the
        // rejection loop below is used.
        val n = until - from

        if (n > 0) {
            // Power of two split into halves, e.g. n = 2^40 gives nLow = 0 and nHigh = 256: 8 high
            // bits plus 32 low bits.
            if ((n and -n) == n) {
                val nLow = n.toInt()
                val nHigh = n.ushr(32).toInt()

                val rnd =
                    if (nLow != 0) {
                        val bits = nextBits(31 - nLow.countLeadingZeroBits())
                        bits.toLong() and 0xFFFFFFFFL
                    } else if (nHigh == 1) {
                        // nHigh == 1 means n = 2^32, so one full int read as unsigned covers the
                        // range.
                        nextInt().toLong() and 0xFFFFFFFFL
                    } else {
                        val bits = nextBits(31 - nHigh.countLeadingZeroBits()).toLong() shl 32
                        bits + (nextInt().toLong() and 0xFFFFFFFFL)
                    }

                return from + rnd
            }

            var bits: Long
            var v: Long
            do {
                bits = nextLong().ushr(1)
                v = bits % n
            } while (bits - v + (n - 1) < 0L)
            return from + v
        } else {
            // Whole longs are drawn until one falls in the range.
            var rnd = nextLong()
            while (rnd < from || rnd >= until) {
                rnd = nextLong()
            }

            return rnd
        }
    }

    /**
     * The companion forwards to platformRandom, so AbstractRandom.Default works directly as a
     * generator.
     */
    public companion object Default : SerializedRandom() {
        @JvmField
        val platformRandom: AbstractRandom = RangeUtils.instance.createDefaultRandom()
    }
}
