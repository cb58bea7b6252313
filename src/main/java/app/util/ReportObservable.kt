package app.util

import app.jobs.RxFunctionCallback
import rx.Observable

/** Observables of the app's background work. */
object ReportObservable {
    /** Emits [source]'s result once when subscribed, then completes (or fails with what it throws). */
    @JvmStatic
    fun create(source: RxFunctionCallback): Observable<Any?> = Observable.fromCallable { source.produce() }
}
