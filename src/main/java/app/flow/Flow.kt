package app.flow

/** Copy of androidx.activity's ActivityResultCallback as AdapterHolder implements it (the result is untyped). */
interface BillingResultHandler {
    fun onBillingResult(obj: Any?)
}

/** kotlinx.coroutines' FlowCollector, under the name the copied flow code uses. */
typealias FlowCollectorHost = kotlinx.coroutines.flow.FlowCollector<Any?>
