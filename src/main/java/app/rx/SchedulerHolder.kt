package app.rx

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** The RxJava schedulers the app's background work runs on. */
class SchedulerHolder(
    /** Blocking work: files, the database, bitmaps. */
    val io: Scheduler,
    /** Timers. */
    val computation: Scheduler,
    /** Delivery to the main thread. */
    val main: Scheduler,
) {
    companion object {
        @JvmField
        val defaults = SchedulerHolder(Schedulers.io(), Schedulers.computation(), AndroidSchedulers.mainThread())
    }
}
