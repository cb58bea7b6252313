// Stand-in for androidx.lifecycle's ProcessLifecycleOwner as its delayed pause/stop runnable reads it (minified
// O_2; the real fields are package-private): started (a) and resumed (b) counters, pause sent (c), stop sent (d),
// and its registry (i).
package androidx.lifecycle

class O_2 : LifecycleOwner {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val i = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = i
}
