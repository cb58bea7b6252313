package app.jobs

import rx.functions.Action1

/**
 * An Rx value callback chosen by kind, on the function in target. Kind 1: passes the value to a
 * two-argument function (second argument null). Kind 5: passes the value to a one-argument
 * function.
 */
class ActionWrapper(val kind: Int, val target: Any?) : Action1<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        when (kind) {
            1 -> (target as (Any?, Any?) -> Any?).invoke(value, null)
            5 -> (target as (Any?) -> Any?).invoke(value)
            else -> throw UnsupportedOperationException("ActionWrapper kind $kind")
        }
    }
}
