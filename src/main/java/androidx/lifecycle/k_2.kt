/*
 * Adapts lifecycle events to one of three behaviours, chosen by the constructor through the mode
 * in a. Mode 0 forwards each event to a DefaultLifecycleObserver and then to an optional second
 * observer. Mode 1 removes itself at the first ON_START and calls d() on c. Mode 2 dispatches to
 * handler lists from an e_2 cached per target class. onStateChanged casts b and c according to a,
 * so each constructor must pair them consistently.
 */
package androidx.lifecycle

public class k_2 : LifecycleEventObserver {
    // 0: forwards to a DefaultLifecycleObserver, 1: runs once on ON_START, 2: reflective callbacks
    @JvmField
    public val a : Int
    @JvmField
    public val b : Any
    @JvmField
    public val c : Any?

    public constructor(b : DefaultLifecycleObserver, c : LifecycleEventObserver?) {
        this.a = 0
        this.b = b
        this.c = c
    }

    public constructor(b : Any) {
        this.a = 2
        this.b = b
        val cache = g_2.c
        val type = b.javaClass
        // Reuses the e_2 already in the cache map for this class; on a miss it is obtained through
        // cache.a.
        val info = cache.a.get(type) as e_2?
        this.c = info ?: cache.a(type, null)
    }

    public constructor(c : A0.g_2, b : Lifecycle) {
        this.a = 1
        this.b = b
        this.c = c
    }

    override fun onStateChanged(source : LifecycleOwner, event : Lifecycle.Event) {
        when (this.a) {
            0 -> {
                val observer = this.b as DefaultLifecycleObserver
                // Ordinals follow Lifecycle.Event declaration order, ON_CREATE at 0 through
                // ON_DESTROY at 5; ON_ANY at 6 is rejected as an incoming event.
                when (event.ordinal) {
                    0 -> observer.onCreate(source)
                    1 -> observer.onStart(source)
                    2 -> observer.onResume(source)
                    3 -> observer.onPause(source)
                    4 -> observer.onStop(source)
                    5 -> observer.onDestroy(source)
                    6 -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    else -> {}
                }
                // The optional observer runs after the DefaultLifecycleObserver callback, so it
                // sees each event second.
                val delegate = this.c as LifecycleEventObserver?
                delegate?.onStateChanged(source, event)
            }
            1 -> {
                // Removing itself before calling d() makes this a one-shot, even if the lifecycle
                // starts again later.
                if (event == Lifecycle.Event.ON_START) {
                    (this.b as Lifecycle).removeObserver(this)
                    (this.c as A0.g_2).d()
                }
            }
            else -> {
                val handlers = (this.c as e_2).a
                val list = handlers.get(event) as List<*>?
                val target = this.b
                e_2.a(list, source, event, target)
                // Handlers registered for ON_ANY run after the event-specific ones, receiving the
                // actual event rather than ON_ANY.
                e_2.a(handlers.get(Lifecycle.Event.ON_ANY) as List<*>?, source, event, target)
            }
        }
    }
}
