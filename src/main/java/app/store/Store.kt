package app.store

/** Copy of androidx.datastore's CorruptionException. */
class StoreCorruptionException(message: String, cause: Throwable? = null) : java.io.IOException(message, cause)

/** Copy of androidx.datastore's CorruptionHandler as StatisticWrapper implements it. */
interface CorruptionRecovery {
    fun handleCorruption(exception: StoreCorruptionException): Any?
}
