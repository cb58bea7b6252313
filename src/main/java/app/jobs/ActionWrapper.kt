package app.jobs

import rx.functions.Action1
import java.util.concurrent.Callable

/**
 * A step of the app's RxJava work, by kind: 0 runs the task in target once the value arrives
 * (a () -> Unit); 4 the serial executor hop of WorkDispatcher's library copy (nothing of the app's
 * to run); 8 the work itself (target a Callable); 9 an error, handed to target (a two-argument
 * callback) as (null, error).
 */
class ActionWrapper(val kind: Int, val target: Any?) : Action1<Any?>, Runnable, Callable<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            9 -> (target as (Any?, Any?) -> Any?).invoke(null, value)
        }
    }

    override fun run() {}

    override fun call(): Any? = (target as Callable<*>).call()
}
