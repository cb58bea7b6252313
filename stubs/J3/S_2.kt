// Stand-in for a firebase-sessions coroutine body (minified J3.S_2) that handles a session update payload.
// Firebase sessions are not used here, so it does nothing.
package J3

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class S_2(private val payload: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
