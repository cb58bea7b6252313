package app.flow

/** Copy of androidx.activity's ActivityResultCallback as AdapterHolder implements it (the result is untyped). */
interface BillingResultHandler {
    fun onBillingResult(obj: Any?)
}

/** kotlinx.coroutines' Flow in its compiled form (collect takes the continuation), as StatisticWrapper implements it. */
interface StateSource {
    fun collect(collector: ValueCollector, continuation: kotlin.coroutines.Continuation<Any?>): Any?
}

/** The collector a compiled Flow.collect receives. */
interface ValueCollector

/** A second flow role of StatisticWrapper (a marker here). */
interface ValueStream
