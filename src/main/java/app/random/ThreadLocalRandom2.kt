package app.random

import java.util.Random

class ThreadLocalRandom2 : RandomBase(0) {
    /**
     * The Random is read from randomHolder on every access, never cached.
     */
    public override val random: Random
        get() = randomHolder.get() as Random

    val randomHolder = RandomThreadLocal(0)
}
