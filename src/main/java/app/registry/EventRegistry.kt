package app.registry

import org.greenrobot.eventbus.EventBus

/**
 * Takes a subscriber off the default EventBus if it is on it (EventBus itself logs an unknown subscriber).
 */
object EventRegistry {
    @JvmStatic
    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }
}
