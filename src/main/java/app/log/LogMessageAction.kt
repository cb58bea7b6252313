package app.log

import com.elvishew.xlog.XLog

/** Logs one message through XLog, under the title as its tag when one is given. */
class LogMessageAction(private val msg: String, private val title: String? = null) : () -> Unit {
    override fun invoke() {
        if (title == null) XLog.d(msg) else XLog.tag(title).d(msg)
    }
}
