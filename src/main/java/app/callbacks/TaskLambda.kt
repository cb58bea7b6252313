package app.callbacks

import com.elvishew.xlog.XLog

/**
 * A task chosen by kind. Kind 5: logs the Throwable in arg, with its stack trace, at error level.
 */
class TaskLambda(val kind: Int, val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> XLog.e("", arg as Throwable)
            else -> throw UnsupportedOperationException("TaskLambda kind $kind")
        }
    }
}
