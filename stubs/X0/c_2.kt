// Stand-in for an R8-merged static holder (minified X0.c_2) as the copied helpers call it: L looks a serializer up
// for a type in a module (null when none is registered), R is Guava's Strings.lenientFormat (app.util.LenientFormatter).
package X0

import kotlin.reflect.KClass
import kotlin.reflect.KType
import serialization.KSerializer

object c_2 {
    @JvmStatic
    fun L(module: J.d_2, type: KType, failOnMissingTypeArgSerializer: Boolean): KSerializer<Any?>? =
        module.serializers[type.classifier as? KClass<*>]

    @JvmStatic
    fun R(template: String?, vararg args: Any?): String = app.util.LenientFormatter.format(template, *args)
}
