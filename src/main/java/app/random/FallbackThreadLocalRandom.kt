/*
 * Supplies random by casting randomHolder's get result to java.util.Random on each read.
 */
package app.random

import java.util.Random

class FallbackThreadLocalRandom : RandomBase(0) {
    public override val random: Random
        get() = randomHolder.get() as Random

    val randomHolder = RandomThreadLocal(0)
}
