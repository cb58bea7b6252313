// Stand-in for the R8 helper that the copied protobuf list decoders call just before their `throw null`
// (here casts.StrippedDecoder; the decoder bodies were stripped). It does nothing.
package casts

object StrippedDecoder {
    @JvmStatic
    fun unsupported(target: Any?) {}
}
