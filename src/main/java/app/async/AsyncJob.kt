package app.async

import rx.Scheduler
import rx.Single
import rx.Subscription
import rx.functions.Action1
import java.util.concurrent.Callable

/**
 * One piece of background work and where its result is delivered: built with [create], run on a
 * scheduler ([runOn]), delivered on another ([deliverOn], the main thread), started by [subscribe].
 */
class AsyncJob<T> private constructor(private val single: Single<T>) {

    fun runOn(scheduler: Scheduler): AsyncJob<T> = AsyncJob(single.subscribeOn(scheduler))

    fun deliverOn(scheduler: Scheduler): AsyncJob<T> = AsyncJob(single.observeOn(scheduler))

    /** Starts the work: [onSuccess] gets its result, [onError] what it threw. */
    fun subscribe(onSuccess: Action1<in T>, onError: Action1<in Throwable>): Subscription =
        single.subscribe(onSuccess, Action1<Throwable> { onError.call(it) })

    companion object {
        @JvmStatic
        fun <T> create(work: Callable<T>): AsyncJob<T> = AsyncJob(Single.fromCallable(work))
    }
}
