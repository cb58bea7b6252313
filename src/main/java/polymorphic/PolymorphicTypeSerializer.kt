package polymorphic

import kotlin.reflect.KClass

/** Copy of the part of kotlinx.serialization's PolymorphicSerializer that its descriptor builder reads. */
class PolymorphicTypeSerializer(val baseClass: KClass<*>, val annotations: List<Annotation> = emptyList())
