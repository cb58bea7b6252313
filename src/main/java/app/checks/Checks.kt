package app.checks

import android.content.Context
import android.os.Looper
import app.lifecycle.PageStack

/** Argument and state checks, and a system-service lookup that fails with a message. */
object Checks {

    /** Evaluates [value] and checks nothing: a null is allowed here. */
    @JvmStatic
    fun check(value: Any?) {
    }

    /** [value], or a NullPointerException when it is null. */
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    fun <T> checkNotNullWithMessage(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /** The system service [name] (see [getService]). */
    @JvmStatic
    fun checkNotNull(source: Any?, name: String, message: String): Any = getService(source, name, message)

    /**
     * The system service [name] of [source] (a Context, or PageStack for the application
     * context); a NullPointerException with [message] when there is none.
     */
    @JvmStatic
    fun getService(source: Any?, name: String, message: String): Any {
        val context = if (source is PageStack) source.applicationContext else source as Context
        return context.getSystemService(name) ?: throw NullPointerException(message)
    }

    /** [value] as it is; the caller's cast does the check. */
    @JvmStatic
    fun checkCast(value: Any?): Any? = value

    /** An IllegalStateException with [message] when called on the main thread. */
    @JvmStatic
    fun checkNotMainThread(message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalStateException(message)
    }

    /** Nothing to check here: the app has no handler thread of its own that must not block. */
    @JvmStatic
    fun checkThreadState() {
    }
}
