package app.util

import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * The schedulers of the report and log work: [executor] / [workScheduler] for the work, and
 * [timerScheduler] for delays.
 */
class ReportRepository private constructor() {
    val workScheduler: Scheduler = Schedulers.io()
    val executor: Scheduler
        get() = workScheduler
    val timerScheduler: Scheduler = Schedulers.computation()

    companion object {
        @JvmField
        val instance = ReportRepository()
    }
}
