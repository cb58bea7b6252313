// Stand-ins for androidx.lifecycle's package-private ClassesInfoCache (minified g_2: the instance c, the cache a,
// and a(type, methods) that builds an entry) and its CallbackInfo (e_2: the @OnLifecycleEvent methods by event,
// a, and the static a(handlers, source, event, target) that calls them).
package androidx.lifecycle

import java.lang.reflect.Method

class g_2 {
    @JvmField
    val a: MutableMap<Class<*>, e_2> = HashMap()

    fun a(type: Class<*>, declaredMethods: Array<Method>?): e_2 {
        val handlers = HashMap<Lifecycle.Event, MutableList<Method>>()
        for (method in declaredMethods ?: type.declaredMethods) {
            val annotation = method.getAnnotation(OnLifecycleEvent::class.java) ?: continue
            method.isAccessible = true
            handlers.getOrPut(annotation.value) { ArrayList() }.add(method)
        }
        return e_2(handlers).also { a[type] = it }
    }

    companion object {
        @JvmField
        val c = g_2()
    }
}

class e_2(@JvmField val a: Map<Lifecycle.Event, List<Method>>) {
    companion object {
        @JvmStatic
        fun a(handlers: List<*>?, source: LifecycleOwner, event: Lifecycle.Event, target: Any) {
            for (handler in handlers ?: return) {
                val method = handler as Method
                when (method.parameterTypes.size) {
                    0 -> method.invoke(target)
                    1 -> method.invoke(target, source)
                    else -> method.invoke(target, source, event)
                }
            }
        }
    }
}
