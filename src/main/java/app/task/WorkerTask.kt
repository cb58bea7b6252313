package app.task

/** Copy of Crashlytics' worker wrapper: kind 1 runs the task it wraps. */
class WorkerTask(val kind: Int, val task: Runnable) : Runnable {
    override fun run() {
        task.run()
    }
}
