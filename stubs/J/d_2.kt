// Stand-in for kotlinx.serialization's SerializersModule (minified J.d_2): the serializers registered by class.
package J

import kotlin.reflect.KClass
import serialization.KSerializer

class d_2(@JvmField val serializers: Map<KClass<*>, KSerializer<Any?>> = emptyMap())
