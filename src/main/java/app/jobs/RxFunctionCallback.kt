package app.jobs

import rx.functions.Action1

/**
 * An Rx callback chosen by kind, on the function in target. Kind 8: the source of a
 * ReportObservable ([produce] gives the function's result). Kind 9: an error callback, which runs
 * the function whatever the error.
 */
class RxFunctionCallback(val kind: Int, val target: Any?) : Action1<Throwable?> {
    @Suppress("UNCHECKED_CAST")
    fun produce(): Any? = (target as () -> Any?).invoke()

    @Suppress("UNCHECKED_CAST")
    override fun call(error: Throwable?) {
        (target as () -> Any?).invoke()
    }
}
