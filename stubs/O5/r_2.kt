// Stand-in for kotlinx.coroutines' internal SafeCollector (minified O5.r_2) as the copied flow-context check
// (CallbackLambda kind 1) reads it: e is its collectContext.
package O5

import kotlin.coroutines.CoroutineContext

abstract class r_2<T>(@JvmField val e: CoroutineContext)
