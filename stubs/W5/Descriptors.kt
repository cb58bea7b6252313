// Minified kotlinx.serialization descriptor names for the copied helpers: W5.g_2 is the serial descriptor,
// W5.b_2 stands in for ContextDescriptor (a descriptor with the class it was captured for, b).
package W5

import descriptors.SerialDescriptor
import kotlin.reflect.KClass

typealias g_2 = SerialDescriptor

class b_2(private val original: SerialDescriptor, @JvmField val b: KClass<*>) : SerialDescriptor {
    override val serialName = original.serialName + "<" + b.simpleName + ">"
}
