// Stand-ins for Kotlin stdlib coroutine parts as compiled code sees them, for the copied coroutines/* classes:
// Continuation with its Result erased to Any?, the default get/minusKey bodies of CoroutineContext.Element (which
// Kotlin code cannot call by name).
package coroutines

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext

    fun resumeWith(result: Any?)
}

internal object ElementDefaults {
    @Suppress("UNCHECKED_CAST")
    fun <E : CoroutineContext.Element> get(element: CoroutineContext.Element, key: CoroutineContext.Key<E>): E? =
        if (element.key == key) element as E else null

    fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
        if (element.key == key) EmptyContext else element
}
