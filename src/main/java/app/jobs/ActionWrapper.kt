package app.jobs

import rx.functions.Action1
import java.util.concurrent.Callable

/**
 * A step of the app's RxJava work, by kind, on the function in target. As a value callback:
 * 0 runs the task in target once the value arrives (a () -> Unit); 1 passes the value to a
 * two-argument function (second argument null); 5 passes the value to a one-argument function;
 * 9 an error, handed to a two-argument function as (null, error). As the work itself (kind 8):
 * target is a Callable. As a Runnable (kind 4): the serial executor hop of WorkDispatcher's library
 * copy, with nothing of the app's to run.
 */
class ActionWrapper(val kind: Int, val target: Any?) : Action1<Any?>, Runnable, Callable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            1 -> (target as (Any?, Any?) -> Any?).invoke(value, null)
            5 -> (target as (Any?) -> Any?).invoke(value)
            9 -> (target as (Any?, Any?) -> Any?).invoke(null, value)
            else -> throw UnsupportedOperationException("ActionWrapper kind $kind")
        }
    }

    override fun run() {}

    override fun call(): Any? = (target as Callable<*>).call()
}
