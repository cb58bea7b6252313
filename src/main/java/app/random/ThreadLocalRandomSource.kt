/*
 * Serves RandomBase from the calling thread's ThreadLocalRandom on each call. nextIntBelow needs
 * until above 0, and nextLongInRange needs from below until; otherwise they throw
 * IllegalArgumentException.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase {

    constructor() : super(0)

    constructor(i: Int) : super(0)

    override val random: Random get() = ThreadLocalRandom.current()

    override fun nextIntBelow(until: Int): Int = ThreadLocalRandom.current().nextInt(0, until)

    override fun nextLongInRange(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
