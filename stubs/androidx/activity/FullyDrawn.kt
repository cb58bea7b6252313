// Stand-ins for androidx.activity internals newer than the activity version in use: ComponentActivity's
// ReportFullyDrawnExecutorImpl (minified n_2; b is the pending runnable) and FullyDrawnReporter (p_2; a(reporter)
// is its report runnable, which reports nothing here).
package androidx.activity

class n_2 {
    @JvmField
    var b: Runnable? = null
}

class p_2 {
    companion object {
        @JvmStatic
        fun a(reporter: p_2) {}
    }
}
