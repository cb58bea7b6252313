/*
 * Adds a suppressed exception through the reflectively found method, doing nothing when that
 * method is null. Subclasses may override both operations.
 */
package app.reflect

open class ThrowableSuppressor() {

    /**
     * The Int is discarded, so this matches the no-argument constructor.
     */
    constructor(@Suppress("UNUSED_PARAMETER") ignored: Int) : this()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createDefaultRandom(): app.random.AbstractRandom = app.random.FallbackThreadLocalRandom()
}
