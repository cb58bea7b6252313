// Stand-in for RxJava 1's plugin holder as the copied init code calls it (minified p6.c_2): d.a() installs the
// app's Rx error handler. No handler is installed here, so RxJava keeps its default.
package p6

object c_2 {
    @JvmField
    val d = ErrorHandlerHook()

    class ErrorHandlerHook {
        fun a() {}
    }
}
