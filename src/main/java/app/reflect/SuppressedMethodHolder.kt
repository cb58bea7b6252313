/*
 * Looks up the public Throwable.addSuppressed(Throwable) method once by reflection, on first use
 * of this object, and leaves the field null when no such method is found.
 */
package app.reflect

import java.lang.reflect.Method

internal object SuppressedMethodHolder {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods

        addSuppressedMethod = methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        // The result of this lookup is not used
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
