package datastore

import java.io.File

/**
 * Copy of the part of androidx.datastore's SingleProcessDataStore that its actor's completion callback uses: the
 * state (stateFlow), the file, and the set of files in use (activeFiles, guarded by activeFilesLock).
 */
class FileStore(val file: File) {
    val stateFlow = StoreState()

    companion object {
        @JvmField
        val activeFiles = HashSet<String>()

        @JvmField
        val activeFilesLock = Any()
    }
}

/** The store's current state; update replaces it. */
class StoreState {
    @Volatile
    var value: Any? = null
        private set

    fun update(state: Any?) {
        value = state
    }
}

/** Copy of SingleProcessDataStore's Final state: the store failed or was closed with this error. */
class FinalState(val finalException: Throwable)
