// Minified androidx.lifecycle names (as R8 left them in the copied lifecycle code) pointed at the real public
// lifecycle classes they stand for.
package androidx.lifecycle

typealias x_2 = LifecycleEventObserver
typealias z_2 = LifecycleOwner
typealias s_2 = Lifecycle.Event
typealias u_2 = Lifecycle
typealias I_2 = MediatorLiveData<Any?>
typealias W_2 = ReportFragment
