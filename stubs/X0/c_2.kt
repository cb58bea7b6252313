// Stand-in for an R8-merged static holder (minified X0.c_2) as the copied helpers call it: L looks a serializer up
// for a type in a module (null when none is registered), R is Guava's Strings.lenientFormat.
package X0

import kotlin.reflect.KClass
import kotlin.reflect.KType
import serialization.KSerializer

object c_2 {
    @JvmStatic
    fun L(module: J.d_2, type: KType, failOnMissingTypeArgSerializer: Boolean): KSerializer<Any?>? =
        module.serializers[type.classifier as? KClass<*>]

    @JvmStatic
    fun R(template: String?, vararg args: Any?): String {
        val text = template.toString()
        val builder = StringBuilder(text.length + 16 * args.size)
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = text.indexOf("%s", start)
            if (at == -1) break
            builder.append(text, start, at).append(args[i++])
            start = at + 2
        }
        builder.append(text, start, text.length)
        if (i < args.size) {
            builder.append(" [").append(args[i++])
            while (i < args.size) builder.append(", ").append(args[i++])
            builder.append(']')
        }
        return builder.toString()
    }
}
