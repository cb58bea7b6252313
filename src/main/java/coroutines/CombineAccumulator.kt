/*
 * Supplies the fold step that adds one element to a context, replacing any element with the same
 * key and keeping the ElementWithKey element outermost.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

internal object CombineAccumulator : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val minusKey = acc.minusKey(element.key)
        if (minusKey === EmptyContext) return element
        // Keep the ElementWithKey element last in the chain
        val interceptor = minusKey[ElementWithKey.Key]
            ?: return CombinedContext(minusKey, element)
        // Example: acc [A, I] plus B gives minusKey [A, I], interceptor I, left A, so the result
        // is ((A, B), I).
        val left = minusKey.minusKey(ElementWithKey.Key)
        if (left === EmptyContext) return CombinedContext(element, interceptor)
        return CombinedContext(CombinedContext(left, element), interceptor)
    }
}
