/*
 * Stores a coroutine context as a left-leaning chain of pairs, with the newest element outermost
 * in element and older ones in left. Lookups and removals walk from the outer pair inward.
 * CombineAccumulator builds new chains during plus. Equality compares size and contents, not
 * order.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

public class CombinedContext(
    public val left: CoroutineContext,
    public val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    public override fun equals(other: Any?): Boolean {
        // Equal sizes plus each element of other being found here means both chains hold the same
        // set of elements.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

    // Every element of the given chain must be found here under its own key.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) {
                return false
            }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost left of a chain is a single Element, so this cast assumes no
                // EmptyContext sits at the bottom.
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    /**
     * Walks from the outermost pair inward and returns the first element matching key, falling
     * back to the innermost element.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            val element = cur.element.get(key)
            if (element != null) {
                return element
            }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next.get(key)
            }
        }
    }

    private fun size(): Int {
        var cur = this
        // Counting starts at 2 because one pair holds two elements; ((a, b), c) loops once and
        // returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Nested calls make this the sum of all element hash codes, so order does not affect it,
     * matching equals.
     */
    public override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold<CoroutineContext>(this, CombineAccumulator)

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val found = this.element.get(key)
        if (found != null) {
            // Dropping the matched element leaves its left side unchanged.
            return left
        } else {
            val coroutineContext = left.minusKey(key)
            return when {
                // When nothing was removed below, the same instance is reused instead of building
                // a new pair.
                coroutineContext === left -> this
                // A chain reduced to one element is returned as that bare element, not as a pair.
                coroutineContext === EmptyContext -> element
                else -> CombinedContext(coroutineContext, element)
            }
        }
    }

    public override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
