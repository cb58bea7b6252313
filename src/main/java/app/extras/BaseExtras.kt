package app.extras

/**
 * Copy of androidx.lifecycle's CreationExtras (newer than the lifecycle version in use): extras by key.
 */
abstract class BaseExtras {
    val extras: MutableMap<ExtrasKey, Any?> = LinkedHashMap()
}

/** Copy of CreationExtras.Empty. */
object EmptyExtras : BaseExtras()

/** Copy of CreationExtras.Key: a key of [BaseExtras]. */
interface ExtrasKey
