/*
 * Bundles four unrelated two-argument callbacks chosen by kind, each casting target to what it
 * needs. Kind 0 stores an update count and time in AppUtils and then runs a callback. Kind 1 is a
 * fold step that checks a coroutine context element against a stored context. Kind 2 hands
 * EmojiCache.sCacheMap to a callback, and any other kind sets a bitmap on an ImageView. Only kind
 * 1 reads p2.
 */
package app.jobs

import K5.j0_2
import K5.j_2
import O5.r_2
import P5.s_2
import android.graphics.Bitmap
import android.widget.ImageView
import cache.EmojiCache
import common.AppUtils
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job

class CallbackLambda(val kind: Int, val target: Any?) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val pair = p1 as Pair<*, *>?
            AppUtils.sUpdateCount = if (pair != null) (pair.first as Number).toInt() else 0
            AppUtils.sLastUpdateTime = if (pair != null) (pair.second as Number).toLong() else 0L
            (target as () -> Any?).invoke()
            Unit
        }

        1 -> {
            // Flow 收集上下文一致性检查
            val count = (p1 as Number).toInt()
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val collectElement = (target as r_2<*>).e[key]
            if (key === Job.Key) {
                val collectJob = collectElement as Job?
                var emissionParentJob: Job? = element as Job
                // Walks up from the emitting Job through parents read via j0_2.b, stopping at the
                // collecting Job or at the first Job that is not an s_2; the walk ends at null
                // when the chain runs out.
                while (emissionParentJob != null) {
                    if (emissionParentJob === collectJob || emissionParentJob !is s_2<*>) {
                        break
                    }
                    val parentHandle = j0_2.b.get(emissionParentJob as j0_2) as j_2?
                    emissionParentJob = parentHandle?.parent
                }
                if (emissionParentJob !== collectJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                            emissionParentJob + ", expected child of " + collectJob +
                            ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // A matching Job adds one only when the collector has a Job; for example, a count
                // of 2 with a null collectJob stays 2.
                if (collectJob != null) count + 1 else count
            } else if (element !== collectElement) {
                Integer.MIN_VALUE
            } else {
                count + 1
            }
        }

        2 -> {
            (target as (Any?) -> Any?).invoke(EmojiCache.sCacheMap)
            Unit
        }

        else -> {
            (target as ImageView).setImageBitmap(p1 as Bitmap?)
            Unit
        }
    }
}
