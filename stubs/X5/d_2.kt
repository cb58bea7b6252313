// Stand-in for kotlinx.serialization's Encoder as the copied helper calls it (minified X5.d_2): q encodes a value
// with a serializer, l encodes null.
package X5

import serialization.KSerializer

interface d_2 {
    fun q(serializer: KSerializer<Any?>, value: Any?)

    fun l()
}
