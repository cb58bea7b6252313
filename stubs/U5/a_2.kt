// Minified kotlinx.serialization name pointed at the copied serializer interface: U5.a_2 is KSerializer.
package U5

typealias a_2 = serialization.KSerializer<Any?>
