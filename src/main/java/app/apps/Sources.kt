package app.apps

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/** Copy of kotlinx.coroutines' AbstractFlow as AdapterHolder implements it: collectWithScope is its collect. */
interface SessionStateSource {
    suspend fun collectWithScope(f: FlowCollector<Any?>)
}

/** The guide pager's previous-page action as AdapterHolder implements it. */
interface ViewPagerSource {
    fun moveToPreviousPage(items: View): Boolean
}
