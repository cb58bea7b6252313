/*
 * Marks elements whose Key equals ContinuationInterceptor.Key, which CombineAccumulator keeps
 * outermost.
 */
package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public interface ElementWithKey : CoroutineContext.Element {
    public companion object {
        val Key = ContinuationInterceptor.Key
    }
}
