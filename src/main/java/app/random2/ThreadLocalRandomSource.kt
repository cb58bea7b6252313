package app.random2

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase {

    /**
     * Both constructors pass 0 and ignore i. Values always come from the calling thread's
     * generator.
     */
    constructor() : super(0)

    constructor(i: Int) : super(0)

    override val random: Random get() = ThreadLocalRandom.current()

    override fun nextInt2(until: Int): Int = ThreadLocalRandom.current().nextInt(0, until)

    override fun nextLong2(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
