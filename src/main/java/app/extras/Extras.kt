package app.extras

/**
 * A mutable [BaseExtras] that starts as a copy of another [BaseExtras].
 */
class ExtrasImpl : BaseExtras {
    /**
     * Creates an empty [BaseExtras]
     */
    constructor() : this(EmptyExtras)

    /**
     * Creates a copy of [initialExtras] into this [BaseExtras] object.
     */
    constructor(initialExtras: BaseExtras) {
        // Copies the entries of initialExtras; the values themselves are shared, not cloned.
        this.extras.putAll(initialExtras.extras)
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    fun getExtra(key: ExtrasKey): Any? {
        return this.extras[key]
    }

    fun putExtra(key: ExtrasKey, value: Any?) {
        this.extras[key] = value
    }
}
