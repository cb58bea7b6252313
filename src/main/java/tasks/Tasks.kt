/*
 * Holds a result that is set once and hands it to listeners. A TaskImpl is completed by setResult,
 * setException or trySetCanceled, and every listener added before that is queued and then run on
 * its own executor. Adding a listener and completing the task take the same lock, so a listener is
 * either queued or run at once, and runs exactly once. TaskCounter completes a combined TaskImpl
 * after count reports, and fails it if any report carried an exception.
 */
package tasks

import java.util.concurrent.Executor

/**
 * Copies of Play services' Tasks API as the copied helpers in common/AppUtils use it: a task with its three
 * listener kinds (Task), the settable implementation (TaskImpl), the whenAll counter (TaskCounter) and the
 * immediate executor (TaskExecutors.immediate).
 */
interface OnCompleteListener {
    fun onComplete(task: Task<*>)
}

interface OnFailureListener {
    fun onFailure(e: Exception)
}

interface OnSuccessListener {
    fun onSuccess(result: Any?)
}

abstract class Task<T> {
    abstract val isComplete: Boolean
    abstract val isSuccessful: Boolean
    abstract val isCanceled: Boolean
    abstract val result: T?
    abstract val exception: Exception?

    abstract fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener): Task<T>

    abstract fun addOnFailureListener(executor: Executor, listener: OnFailureListener): Task<T>

    abstract fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener): Task<T>
}

class TaskImpl<T> : Task<T>() {
    private val lock = Any()
    private var complete = false
    private var canceled = false
    private var value: T? = null
    private var failure: Exception? = null
    private val pending = ArrayList<Pair<Executor, (Task<T>) -> Unit>>()

    override val isComplete: Boolean get() = synchronized(lock) { complete }
    override val isSuccessful: Boolean get() = synchronized(lock) { complete && !canceled && failure == null }
    override val isCanceled: Boolean get() = synchronized(lock) { canceled }
    /**
     * Reading the result of a failed task throws its exception wrapped in a RuntimeException. An
     * unfinished or canceled task gives null.
     */
    override val result: T? get() = synchronized(lock) { failure?.let { throw RuntimeException(it) }; value }
    override val exception: Exception? get() = synchronized(lock) { failure }

    fun setResult(result: T?) = finish { value = result }

    fun setException(e: Exception) = finish { failure = e }

    /**
     * Returns false and changes nothing when the task is already complete. Otherwise the task is
     * marked canceled, which leaves isSuccessful false and exception null.
     */
    fun trySetCanceled(): Boolean = synchronized(lock) { !complete }.also { if (it) finish { canceled = true } }

    private fun finish(set: () -> Unit) {
        val listeners = synchronized(lock) {
            // A second completion throws IllegalStateException.
            check(!complete) { "Task is already complete" }
            set()
            complete = true
            ArrayList(pending).also { pending.clear() }
        }
        // The listeners are copied and cleared under the lock but run only after it is released,
        // so no executor work runs while the lock is held.
        for ((executor, listener) in listeners) executor.execute { listener(this) }
    }

    private fun add(executor: Executor, listener: (Task<T>) -> Unit): Task<T> {
        val now = synchronized(lock) { if (!complete) pending.add(executor to listener); complete }
        if (now) executor.execute { listener(this) }
        return this
    }

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener) =
        add(executor) { listener.onComplete(it) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) =
        add(executor) { task -> task.exception?.let { if (!task.isCanceled) listener.onFailure(it) } }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener) =
        add(executor) { task -> if (task.isSuccessful) listener.onSuccess(task.result) }
}

/** Copy of Tasks.whenAll's counter: completes the combined task once every task has reported. */
class TaskCounter(private val count: Int, private val combined: TaskImpl<Any?>) :
    OnCompleteListener, OnFailureListener, OnSuccessListener {
    private var reported = 0
    private var failures = 0
    /**
     * Only the last exception is kept, while failures counts all of them.
     */
    private var failure: Exception? = null

    override fun onComplete(task: Task<*>) = report(null)

    override fun onFailure(e: Exception) = report(e)

    override fun onSuccess(result: Any?) = report(null)

    @Synchronized
    private fun report(e: Exception?) {
        if (e != null) {
            failures++
            failure = e
        }
        reported++
        if (reported == count) {
            // With count 3 and one failure, the combined task fails with an ExecutionException
            // that reads "1 out of 3 underlying tasks failed", and that failure is its cause.
            if (failures > 0) combined.setException(java.util.concurrent.ExecutionException("$failures out of $count underlying tasks failed", failure))
            else combined.setResult(null)
        }
    }
}

object TaskExecutors {
    @JvmField
    val immediate = Executor { it.run() }
}
