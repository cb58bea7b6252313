package app.coroutine

/** Kotlin's Continuation, under the name the copied compiled flow code uses. */
typealias Resumable = kotlin.coroutines.Continuation<Any?>
