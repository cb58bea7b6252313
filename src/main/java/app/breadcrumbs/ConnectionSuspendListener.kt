package app.breadcrumbs

/** Play services' ConnectionCallbacks.onConnectionSuspended as AdapterHolder implements it. */
interface ConnectionSuspendListener {
    fun onConnectionSuspended(cause: Int)
}
