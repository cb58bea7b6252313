// Minified kotlinx.coroutines job names for the copied flow-context check (CallbackLambda kind 1): j0_2 stands in
// for JobSupport (b reads its parent handle), j_2 for ChildHandle (the handle's parent job).
package K5

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.Job

abstract class j0_2 {
    @Volatile
    @JvmField
    var parentHandle: Any? = null

    companion object {
        @JvmField
        val b: AtomicReferenceFieldUpdater<j0_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(j0_2::class.java, Any::class.java, "parentHandle")
    }
}

interface j_2 {
    val parent: Job?
}
