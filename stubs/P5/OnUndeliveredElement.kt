// Stand-in for kotlinx.coroutines' internal callUndeliveredElementCatchingException (minified into P5): calls the
// undelivered-element handler and returns what it threw (wrapped), or the exception passed in.
package P5

object OnUndeliveredElement {
    @JvmStatic
    fun callUndeliveredElement(onUndelivered: (Any?) -> Unit, element: Any?, undelivered: Throwable?): Throwable? {
        try {
            onUndelivered(element)
        } catch (ex: Throwable) {
            if (undelivered != null && undelivered.cause !== ex) {
                undelivered.addSuppressed(ex)
            } else {
                return RuntimeException("Exception in undelivered element handler for $element", ex)
            }
        }
        return undelivered
    }
}
