// Stand-ins for kotlinx.serialization's internal built-in serializers as the copied lookup builds them
// (minified Y5): c_2 list / HashSet / LinkedHashSet (kind 0, 1, 2), E_2 HashMap / LinkedHashMap (0, 1), Q_2
// Map.Entry / Pair (0, 1), l0_2 Triple, d0_2 reference arrays, e0_2 the nullable descriptor (a is the original);
// V_2.d builds a serializer for a class from its type argument serializers (none here), V_2.g a type's class;
// c0_2.a_3 the built-in serializers by class.
package Y5

import descriptors.SerialDescriptor
import kotlin.reflect.KClass
import kotlin.reflect.KType
import serialization.KSerializer

open class BuiltinSerializer(name: String) : KSerializer<Any?> {
    override val descriptor: SerialDescriptor = object : SerialDescriptor {
        override val serialName = name
    }
}

class c_2(val element: KSerializer<Any?>, kind: Int) :
    BuiltinSerializer(arrayOf("kotlin.collections.ArrayList", "kotlin.collections.HashSet", "kotlin.collections.LinkedHashSet")[kind])

class E_2(val key: KSerializer<Any?>, val value: KSerializer<Any?>, kind: Int) :
    BuiltinSerializer(arrayOf("kotlin.collections.HashMap", "kotlin.collections.LinkedHashMap")[kind])

class Q_2(val key: KSerializer<Any?>, val value: KSerializer<Any?>, kind: Int) :
    BuiltinSerializer(arrayOf("kotlin.collections.Map.Entry", "kotlin.Pair")[kind])

class l0_2(val first: KSerializer<Any?>, val second: KSerializer<Any?>, val third: KSerializer<Any?>) :
    BuiltinSerializer("kotlin.Triple")

class d0_2(val kClass: KClass<Any>, val element: KSerializer<Any?>) : BuiltinSerializer("kotlin.Array")

class e0_2(@JvmField val a: SerialDescriptor) : SerialDescriptor {
    override val serialName = a.serialName + "?"
    override val isNullable = true
}

object V_2 {
    @JvmStatic
    fun d(kClass: KClass<*>, vararg typeArgumentSerializers: KSerializer<Any?>): KSerializer<Any?>? = null

    @JvmStatic
    fun g(type: KType): KClass<*> = type.classifier as? KClass<*> ?: Any::class
}

object c0_2 {
    @JvmField
    val a_3: Map<KClass<*>, KSerializer<*>> = mapOf(String::class to serializers.StringSerializer)
}
