package app.util

import app.jobs.StringPrefKeys
import rx.Observable

/** Observables of the app's background work. */
object ReportObservable {
    /** Emits [source]'s result once when subscribed, then completes (or fails with what it throws). */
    @JvmStatic
    fun create(source: StringPrefKeys): Observable<Any?> = Observable.fromCallable { source.produce() }
}
