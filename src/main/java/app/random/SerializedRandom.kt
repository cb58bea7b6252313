/*
 * Delegates every random-number call to the shared platformRandom. All six overrides are final, so
 * subclasses cannot reroute them, and the class is also Serializable.
 */
package app.random

import java.io.Serializable

open class SerializedRandom : AbstractRandom(), Serializable {

    final override fun nextBits(bitCount: Int): Int = platformRandom.nextBits(bitCount)

    final override fun nextInt(): Int = platformRandom.nextInt()

    final override fun nextInt(until: Int): Int = platformRandom.nextInt(until)

    final override fun nextIntUntil(until: Int): Int = platformRandom.nextIntUntil(until)

    final override fun nextLong(): Long = platformRandom.nextLong()

    final override fun nextLong(from: Long, until: Long): Long = platformRandom.nextLong(from, until)

}
