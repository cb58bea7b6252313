package app.datastore

import kotlinx.coroutines.CoroutineScope

/**
 * Copy of androidx.datastore's preferencesDataStore delegate as the copied factory builds it: the store's name,
 * its corruption handler, its migrations and the scope it runs in.
 */
class DataStoreHolder(val name: String, val corruptionHandler: Any?, val migrations: Any, val scope: CoroutineScope)

/** No migrations (datastore's default list producer). */
object NoMigrations
