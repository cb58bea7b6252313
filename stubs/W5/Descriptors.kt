// Minified kotlinx.serialization descriptor name for the copied helpers: W5.b_2 stands in for ContextDescriptor (a
// descriptor with the class it was captured for, b).
package W5

import descriptors.SerialDescriptor
import kotlin.reflect.KClass

class b_2(private val original: SerialDescriptor, @JvmField val b: KClass<*>) : SerialDescriptor {
    override val serialName = original.serialName + "<" + b.simpleName + ">"
}
