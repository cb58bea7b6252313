// Stand-in for an R8-merged lambda class (minified J3.w_2) as the copied asLiveData code builds it: kind 2 is
// the FlowCollector that emits each value into a LiveDataScope.
package J3

import androidx.lifecycle.H
import kotlinx.coroutines.flow.FlowCollector

class w_2(private val kind: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (target as H).emit(value)
    }
}
