package serializers

import descriptors.SerialDescriptor
import serialization.KSerializer

/**
 * Copies of the kotlinx.serialization serializers that the copied helpers read: String's (StringSerializer, also
 * named StringTypeSerializer), the nullable wrapper (NullableSerializer), an object's annotations
 * (ObjectTypeSerializer), Triple's three element serializers (TripleTypeSerializer) and a plugin-generated
 * descriptor (GeneratedDescriptor).
 */
object StringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = object : SerialDescriptor {
        override val serialName = "kotlin.String"
    }
}

typealias StringTypeSerializer = StringSerializer

class NullableSerializer(private val serializer: KSerializer<*>) : KSerializer<Any?> {
    override val descriptor: SerialDescriptor = object : SerialDescriptor {
        override val serialName = serializer.descriptor.serialName + "?"
        override val isNullable = true
    }
}

class ObjectTypeSerializer(val serialName: String, val annotations: List<Annotation>)

class TripleTypeSerializer(
    val firstSerializer: KSerializer<*>,
    val secondSerializer: KSerializer<*>,
    val thirdSerializer: KSerializer<*>,
)

open class GeneratedDescriptor(override val serialName: String, val elementNames: Array<String>,
                               private val elementDescriptors: Array<SerialDescriptor>) : SerialDescriptor {
    fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
}
