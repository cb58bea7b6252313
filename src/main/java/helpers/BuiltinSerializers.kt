/*
 * Returns the string serializer for String's companion.
 */
package helpers

import serializers.StringSerializer

/** Copy of kotlinx.serialization's String.serializer(). */
object BuiltinSerializers {
    fun stringSerializer(companion: String.Companion): StringSerializer = StringSerializer
}
