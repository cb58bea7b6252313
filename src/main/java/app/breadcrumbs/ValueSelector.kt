package app.breadcrumbs

/** Play services' ConnectionCallbacks.onConnectionSuspended as AdapterHolder implements it (value). */
interface ValueSelector {
    fun value(i: Int)
}
