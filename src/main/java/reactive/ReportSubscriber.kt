package reactive

import rx.Subscriber
import rx.functions.Action1

/** Hands each value to [onNext]; an error ends the work without a result. */
class ReportSubscriber<T>(private val onNext: Action1<in T>) : Subscriber<T>() {
    override fun onNext(t: T) = onNext.call(t)

    override fun onError(e: Throwable) {}

    override fun onCompleted() {}
}
