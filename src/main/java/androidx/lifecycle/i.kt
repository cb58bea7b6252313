package androidx.lifecycle

public class i : I_2() {
    public lateinit var l : o.f_2

    @JvmField
    public var m : d_2? = null

    /**
     * Launches the job held in runner.f, but only when none is held, and cancels a pending job
     * held in runner.g.
     */
    public override fun onActive() {
        val iterator = l.iterator() as o.b_2
        if (iterator.hasNext()) {
            d.c_2.j((iterator.next() as Map.Entry<*, *>).value)
            throw NullPointerException()
        }
        val runner = m
        if (runner != null) {
            runner.g?.cancel(null)
            // Cleared so that the g != null check in f() accepts the next call.
            runner.g = null
            // A new job starts only while f is null, so repeated calls never launch a second one.
            if (runner.f == null) {
                val block = c_2(runner, null)
                runner.f = K5.z_2.k(runner.d, null, null, block, 3)
            }
        }
    }

    public override fun onInactive() {
        val iterator = l.iterator() as o.b_2
        if (iterator.hasNext()) {
            d.c_2.j((iterator.next() as Map.Entry<*, *>).value)
            throw NullPointerException()
        }
        val runner = m
        if (runner != null) {
            // f() must not run twice without e() clearing g in between.
            if (runner.g != null) {
                throw IllegalStateException("Cancel call cannot happen without a maybeRun".toString())
            }
            // Read only for its class initialization side effect
            K5.H.a
            val immediate = P5.o_2.a.immediate
            val block = b_2(runner, null)
            runner.g = K5.z_2.k(runner.d, immediate, null, block, 2)
        }
    }

    public suspend fun i() {
    }
}
