package concurrent

import java.util.concurrent.Callable
import tasks.TaskImpl

/** Copy of Play services Tasks.call's runnable: runs the callable and completes the task with its outcome. */
class TaskRunnable(private val task: TaskImpl<Any?>, private val callable: Callable<*>, val kind: Int, val flag: Boolean) : Runnable {
    override fun run() {
        try {
            task.setResult(callable.call())
        } catch (e: Exception) {
            task.setException(e)
        } catch (t: Throwable) {
            task.setException(RuntimeException(t))
        }
    }
}
