/*
 * Passes AppUtils.sUpdateCount to callback for kind 0 and AppUtils.sLastUpdateTime for any other
 * kind, reading the value anew on each invoke.
 */
package app.jobs

import common.AppUtils
import kotlin.jvm.internal.Lambda

class ReturnCallbackLambda(val kind: Int, val callback: (Any) -> Unit) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() = when (kind) {
        0 -> callback(AppUtils.sUpdateCount)
        else -> callback(AppUtils.sLastUpdateTime)
    }
}
