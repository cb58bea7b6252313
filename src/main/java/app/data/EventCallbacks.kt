package app.data

import app.apps.AppDataEvent

/** Told of a change to an app's data. */
interface EventCallbacks {
    fun onDataEvent(event: AppDataEvent)
}
