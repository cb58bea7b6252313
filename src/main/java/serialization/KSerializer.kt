package serialization

import descriptors.SerialDescriptor

/** Copy of kotlinx.serialization's KSerializer as the copied helpers use it: a serializer has a descriptor. */
interface KSerializer<T> {
    val descriptor: SerialDescriptor
}
