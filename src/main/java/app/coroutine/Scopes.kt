package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** kotlinx.coroutines' IO dispatcher, as the copied datastore factory reads it. */
object DispatcherHolder {
    val dispatcher: CoroutineDispatcher get() = Dispatchers.IO
}

/** kotlinx.coroutines' SupervisorJob(parent), under the name the copied datastore factory calls. */
fun ScopeContext(parent: Job?): CompletableJob = SupervisorJob(parent)

/** kotlinx.coroutines' CoroutineScope(context), as the copied datastore factory calls it. */
object CoroutineUtils {
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
