// Stand-ins for androidx.lifecycle's internal BlockRunner (lifecycle-livedata-ktx, minified d_2: the scope the
// liveData block runs in, d, its running job, f, and the pending cancellation, g) and the coroutine bodies of its
// maybeRun (c_2) and cancel (b_2). The liveData block itself was not kept, so c_2 only clears the running job
// when it ends, and b_2 cancels the running job.
package androidx.lifecycle

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class d_2(@JvmField val d: CoroutineScope) {
    @JvmField
    var f: Job? = null

    @JvmField
    var g: Job? = null
}

class c_2(private val runner: d_2, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runner.f = null
    }
}

class b_2(private val runner: d_2, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runner.f?.cancel()
        runner.f = null
    }
}

/** Stand-in for androidx.lifecycle.LiveDataScope (lifecycle-livedata-ktx, minified H): where a liveData block emits. */
interface H {
    suspend fun emit(value: Any?)
}
