package app.crash

import java.util.concurrent.ExecutorService

/**
 * Copy of the Crashlytics core as its breadcrumb receiver reads it: the core's start time and the controller whose
 * background worker writes log entries.
 */
class CrashReporter(val core: Core) {
    class Core(val startTime: Long, val controller: Controller)

    class Controller(val backgroundWorker: ExecutorService) {
        /** The background worker under the name BackupAction's copy reads. */
        val worker: ExecutorService get() = backgroundWorker
    }

    companion object {
        private val reporter by lazy {
            CrashReporter(Core(System.currentTimeMillis(), Controller(java.util.concurrent.Executors.newSingleThreadExecutor())))
        }

        /** The process's reporter (FirebaseCrashlytics.getInstance() in the copied calls). */
        @JvmStatic
        fun getInstance(): CrashReporter = reporter
    }
}

/** Copy of Crashlytics' log write task: writes one message at a time offset (nothing is written here). */
class LogWriteTask(val controller: CrashReporter.Controller, val timestamp: Long, val message: String) : Runnable {
    override fun run() {}
}
