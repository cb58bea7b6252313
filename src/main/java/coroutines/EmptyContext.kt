/*
 * Stands for a context with no elements: folding returns the initial value, and lookups find
 * nothing.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

public object EmptyContext : CoroutineContext, Serializable {
    public override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    public override fun hashCode(): Int = 0

    /**
     * Adding to an empty context yields the added context itself.
     */
    public override fun plus(context: CoroutineContext): CoroutineContext = context

    /**
     * Removing a key leaves this same empty object.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    public override fun toString(): String = "EmptyCoroutineContext"
}
