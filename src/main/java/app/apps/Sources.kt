package app.apps

import android.view.View
import app.flow.FlowCollectorHost

/** Copy of kotlinx.coroutines' AbstractFlow as AdapterHolder implements it: collectWithScope is its collect. */
interface SessionStateSource {
    suspend fun collectWithScope(f: FlowCollectorHost)
}

/** The guide pager's previous-page action as AdapterHolder implements it. */
interface ViewPagerSource {
    fun moveToPreviousPage(items: View): Boolean
}
