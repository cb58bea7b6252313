package app.tasks

import kotlin.time.Duration

/** Copy of firebase-sessions' SettingsProvider as AdapterHolder implements it (local overrides from meta-data). */
interface SessionConfig {
    fun getSessionRestartTimeout(): Duration?

    fun getSessionSamplingRate(): Double?

    fun getSessionsEnabled(): Boolean?

    suspend fun run()
}

/** Copy of Play services' Task as the copied Task.await listener reads it. */
interface PendingTask {
    fun getException(): Exception?

    fun isCanceled(): Boolean

    fun getResult(): Any?
}
