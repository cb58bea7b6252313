package app.lifecycle

import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs app tasks off or on the main thread, and names the folder the log files go to.
 */
object BackgroundDispatcher {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The app's external files folder (its internal one where there is no external storage). */
    @JvmStatic
    val logDirectory: File
        get() {
            val context = PageStack.getContext()
            return context.getExternalFilesDir(null) ?: context.filesDir
        }

    /**
     * onMainThread: the task runs on the main thread (at once when called there, else posted);
     * otherwise on the background thread, one task after another.
     */
    @JvmStatic
    fun execute(task: () -> Unit, onMainThread: Boolean) {
        if (!onMainThread) {
            executor.execute(task)
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            mainHandler.post(task)
        }
    }

    @JvmStatic
    fun run(task: () -> Unit, onMainThread: Boolean) = execute(task, onMainThread)
}
