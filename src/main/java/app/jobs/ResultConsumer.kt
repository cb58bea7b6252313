package app.jobs

import rx.functions.Action1

/**
 * Hands a result to a one-argument callback (kind 1: a background job's result, on the main thread).
 */
class ResultConsumer(val kind: Int, val target: Any?) : Action1<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
