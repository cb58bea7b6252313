package app.jobs

/** Kind 0: runs [task] (the callback of app.log.AppUtils.runOnIoThread). */
class TaskRunner(val kind: Int, val task: () -> Unit) : () -> Any? {
    override fun invoke(): Any? = task()
}
