package app.connection

/** Copy of Play services' connection callbacks target as AdapterHolder forwards to it. */
interface ConnectionManager {
    fun onConnected()

    fun onConnectionSuspended(cause: Int)
}
