// Minified RxJava 1 names (f6) pointed at the real classes: j_2 is rx.Subscription, e_2 is rx.Observable (its
// b(delay, period, unit) is interval); a_2 stands in for the ActionSubscriber that subscribe(onNext) builds (an
// error with no handler is thrown as OnErrorNotImplementedException, as there).
package f6

import rx.Subscriber
import rx.exceptions.OnErrorNotImplementedException
import rx.functions.Action1

typealias j_2 = rx.Subscription
typealias e_2<T> = rx.Observable<T>

class a_2<T>(private val onNext: Action1<in T>) : Subscriber<T>() {
    override fun onNext(t: T) = onNext.call(t)

    override fun onError(e: Throwable) = throw OnErrorNotImplementedException(e)

    override fun onCompleted() {}
}
