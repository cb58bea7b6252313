/*
 * Gives a single context element its context behaviour, treating one element as a one-item context
 * with a fixed key.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

public abstract class ContextElement(final override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {
    /**
     * Folding visits only this element once.
     */
    final override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = ElementDefaults.get(this, key)

    /**
     * Adding a context folds each of its elements onto this one through CombineAccumulator, so
     * same-key elements are replaced.
     */
    final override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold<CoroutineContext>(this, CombineAccumulator)

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        ElementDefaults.minusKey(this, key)
}
