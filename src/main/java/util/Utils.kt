/*
 * Builds a serial descriptor from a name. A blank name is rejected, the caller's block fills a new
 * DescriptorBuilder, and a DescriptorImpl then wraps the name, the kind and the filled builder.
 */
package util

import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.SerialDescriptor

/** Copy of kotlinx.serialization's buildSerialDescriptor: runs the builder block and makes the descriptor. */
object Utils {
    fun buildSerialDescriptor(
        serialName: String,
        kind: Any,
        typeParameters: Array<SerialDescriptor>,
        builder: (DescriptorBuilder) -> Unit,
    ): SerialDescriptor {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        val descriptorBuilder = DescriptorBuilder(serialName)
        builder(descriptorBuilder)
        return DescriptorImpl(serialName, kind, descriptorBuilder)
    }
}
