package androidx.lifecycle

import androidx.arch.core.internal.SafeIterableMap
import kotlinx.coroutines.Dispatchers

public class i : MediatorLiveData<Any?>() {
    public lateinit var l : SafeIterableMap<Any?, Any?>

    @JvmField
    public var m : d_2? = null

    /**
     * Launches the job held in runner.f, but only when none is held, and cancels a pending job
     * held in runner.g.
     */
    public override fun onActive() {
        val iterator = l.iterator()
        if (iterator.hasNext()) {
            d.c_2.j(iterator.next().value)
            throw NullPointerException()
        }
        val runner = m
        if (runner != null) {
            runner.g?.cancel(null)
            // Cleared so that the g != null check in onInactive() accepts the next call.
            runner.g = null
            // A new job starts only while f is null, so repeated calls never launch a second one.
            if (runner.f == null) {
                val block = c_2(runner, null)
                runner.f = K5.z_2.k(runner.d, null, null, block, 3)
            }
        }
    }

    public override fun onInactive() {
        val iterator = l.iterator()
        if (iterator.hasNext()) {
            d.c_2.j(iterator.next().value)
            throw NullPointerException()
        }
        val runner = m
        if (runner != null) {
            // onInactive() must not run twice without onActive() clearing g in between.
            if (runner.g != null) {
                throw IllegalStateException("Cancel call cannot happen without a maybeRun".toString())
            }
            // Read only for its class initialization side effect
            Dispatchers.Default
            val immediate = Dispatchers.Main.immediate
            val block = b_2(runner, null)
            runner.g = K5.z_2.k(runner.d, immediate, null, block, 2)
        }
    }

    public suspend fun i() {
    }
}
