// Stand-ins for androidx.concurrent's AbstractResolvableFuture (minified s.h) and its private Waiter (s.g_2) and
// Listener (s.d_2), as the copied atomic helper's signatures name them.
package s

abstract class h {
    @Volatile
    @JvmField
    var value: Any? = null

    @Volatile
    @JvmField
    var listeners: d_2? = null

    @Volatile
    @JvmField
    var waiters: g_2? = null
}

class g_2 {
    @Volatile
    @JvmField
    var thread: Thread? = null

    @Volatile
    @JvmField
    var next: g_2? = null
}

class d_2(@JvmField val task: Runnable?, @JvmField val executor: java.util.concurrent.Executor?) {
    @JvmField
    var next: d_2? = null
}
