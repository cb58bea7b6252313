package descriptors

/**
 * Copies of the kotlinx.serialization descriptor pieces that the copied serializer lambdas in DispatchLambda use:
 * a descriptor (SerialDescriptor), the builder a descriptor's elements are added to (DescriptorBuilder, like
 * ClassSerialDescriptorBuilder), the contextual kind (ContextualKind.instance), the empty builder block
 * (EmptyDescriptorBuilder.instance) and the built descriptor (DescriptorImpl, like SerialDescriptorImpl).
 */
interface SerialDescriptor {
    val serialName: String

    val isNullable: Boolean get() = false
}

class DescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    var annotations: List<Annotation> = emptyList()

    fun element(elementName: String, descriptor: SerialDescriptor) {
        require(elementName !in elementNames) { "Element with name '$elementName' is already registered in $serialName" }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
    }
}

class ContextualKind private constructor() {
    override fun toString() = "CONTEXTUAL"

    companion object {
        @JvmField
        val instance = ContextualKind()
    }
}

object EmptyDescriptorBuilder {
    @JvmField
    val instance: (DescriptorBuilder) -> Unit = {}
}

class DescriptorImpl(
    override val serialName: String,
    val kind: Any,
    builder: DescriptorBuilder,
) : SerialDescriptor {
    val elementNames: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()
    val annotations: List<Annotation> = builder.annotations

    override fun toString() =
        elementNames.indices.joinToString(", ", "$serialName(", ")") { "${elementNames[it]}: ${elementDescriptors[it].serialName}" }
}
