package app.log

import com.elvishew.xlog.XLog

/**
 * The app's log lines.
 * They go through XLog, which the start sets up (app.log.AppUtils.setupLogging); a line logged
 * before that is dropped.
 */
object LogUtils {
    @JvmStatic
    fun showMessage(tag: String, msg: String) = run(LogMessageAction(msg, tag))

    @JvmStatic
    fun showToast(msg: String) = run(LogMessageAction(msg))

    @JvmStatic
    fun log(tag: String, msg: String) = run(LogMessageAction(msg, tag))

    @JvmStatic
    fun debug(tag: String, msg: String) = run(LogMessageAction(msg, tag))

    /** Logs an error with its stack trace. */
    @JvmStatic
    fun reportError(e: Throwable) = run { XLog.e("", e) }

    /** reportError under the names ErrorLogger's and SettingItemClickListener's callers use. */
    @JvmStatic
    fun report(e: Throwable) = reportError(e)

    @JvmStatic
    fun logException(e: Throwable) = reportError(e)

    private fun run(action: () -> Unit) {
        try {
            action()
        } catch (e: IllegalStateException) {
            // XLog is not initialised yet
        }
    }
}
