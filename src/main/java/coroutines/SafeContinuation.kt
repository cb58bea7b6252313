/*
 * Lets a resume call and a getOrThrow call happen in either order, and across threads, with the
 * result delivered only once. The shared result field moves from UNDECIDED through atomic
 * compare-and-set. An early resume stores the value for getOrThrow to return. A resume after
 * suspension sets RESUMED and forwards the value to delegate.
 */
package coroutines

import intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
import intrinsics.CoroutineSingletons.RESUMED
import intrinsics.CoroutineSingletons.UNDECIDED
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import results.Failure
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class SafeContinuation<T>(
    val delegate: Continuation<T>,
) : Continuation<T>, CoroutineStackFrame {

    companion object {

        private val marker = DefaultMarker(null)

        @JvmField
        val RESULT = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuation::class.java,
            Any::class.java,
            "result")
    }

    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED, or a stored result; it changes only through
     * RESULT.
     */
    @Volatile
    private var result: Any? = UNDECIDED

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override val context: CoroutineContext
        get() = delegate.context

    // Marks the continuation as suspended unless a result already arrived.
    fun getOrThrow(): Any? {
        var result = this.result
        if (result === UNDECIDED) {
            if (RESULT.compareAndSet(this, UNDECIDED, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
            // The compare-and-set failed, so a resume raced in; re-read the value it stored.
            result = this.result
        }
        return when {
            // RESUMED means the value went straight to delegate, so the caller still reports
            // suspension.
            result === RESUMED -> COROUTINE_SUSPENDED
            result is Failure -> throw result.exception
            else -> result
        }
    }

    override fun resumeWith(result: Any?) {
        while (true) {
            val currentObj = this.result

            when (currentObj) {
                // A resume before getOrThrow stores the value, which getOrThrow returns directly.
                UNDECIDED ->
                    if (RESULT.compareAndSet(this, currentObj, result)) return
                COROUTINE_SUSPENDED -> {
                    if (RESULT.compareAndSet(this, currentObj, RESUMED)) {
                        delegate.resumeWith(result)
                        return
                    }
                }
                else -> {
                    // Any other state means a value was already stored or forwarded, so a second
                    // resume is rejected.
                    throw IllegalStateException("Already resumed")
                }
            }
        }
    }

    override fun toString(): String {
        return "SafeContinuation for $delegate"
    }
}
