package app.flowimpl

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * Copy of kotlinx.coroutines' SafeCollector as the copied AbstractFlow.collect uses it: it passes each value to
 * the collector; releaseIntercepted frees what the collection held (nothing here).
 */
class ScopedCollector(private val collector: FlowCollector<Any?>, val collectContext: CoroutineContext) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)

    fun releaseIntercepted() {}
}
