package operators

import rx.Observable
import rx.Scheduler
import rx.Subscriber
import java.util.concurrent.TimeUnit

/**
 * One value (0) after a delay on [scheduler]: the time DataManager is given to bring the day's
 * data up to date before the report is read.
 */
class DelayedSource(
    private val unit: TimeUnit,
    private val scheduler: Scheduler,
    private val delay: Long = DEFAULT_DELAY,
) : Observable.OnSubscribe<Long> {
    override fun call(subscriber: Subscriber<in Long>) {
        Observable.timer(delay, unit, scheduler).unsafeSubscribe(subscriber)
    }

    companion object {
        const val DEFAULT_DELAY = 5L
    }
}
