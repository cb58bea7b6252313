package reactive

import rx.Observable

/** Turns a source into an RxJava Observable. */
object ReportObservable {
    @JvmStatic
    fun <T> wrap(source: Observable.OnSubscribe<T>): Observable<T> = Observable.unsafeCreate(source)
}
