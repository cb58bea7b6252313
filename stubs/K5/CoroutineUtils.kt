// Stand-in for kotlinx.coroutines' handleCoroutineException under its minified holder (K5.CoroutineUtils).
package K5

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

object CoroutineUtils {
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(exception: Throwable, context: CoroutineContext) = handleCoroutineException(context, exception)
}
