// Stand-in for the R8 helper that the copied protobuf list decoders call just before their `throw null`
// (minified into casts.PrefsEditor; the decoder bodies were stripped). It does nothing.
package casts

object PrefsEditor {
    @JvmStatic
    fun unsupported(target: Any?) {}
}
