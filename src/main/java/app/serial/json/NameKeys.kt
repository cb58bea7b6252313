package app.serial.json

/** Copy of kotlinx.serialization.json's JsonNamesMapKey: the cache key of a descriptor's names map. */
object NameKeys {
    @JvmField
    val deserializationKey = Any()
}
