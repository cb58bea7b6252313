package app.coroutine

/** kotlinx.coroutines' CancellableContinuation, under the name the copied Task.await listener uses. */
typealias TaskContinuation = kotlinx.coroutines.CancellableContinuation<Any?>
