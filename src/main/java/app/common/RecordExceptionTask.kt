package app.common

import android.util.Log
import app.crash.CrashReporter

/**
 * Copy of Crashlytics' non-fatal write task (recordException): here the exception goes to the log,
 * with the thread it was caught on.
 */
class RecordExceptionTask(
    val controller: CrashReporter.Controller,
    val timestamp: Long,
    val throwable: Throwable,
    val thread: Thread,
) : Runnable {
    override fun run() {
        Log.e("CrashReporter", "non-fatal on " + thread.name, throwable)
    }
}
