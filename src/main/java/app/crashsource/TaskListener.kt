package app.crashsource

import app.tasks.PendingTask

/** Copy of Play services' OnCompleteListener as the copied Task.await implements it. */
interface TaskListener {
    fun onTaskComplete(task: PendingTask)
}
