package task

/** A piece of work that is told when it is done (DispatchLambda kind 5; no caller builds that kind). */
interface Task {
    fun complete()
}
