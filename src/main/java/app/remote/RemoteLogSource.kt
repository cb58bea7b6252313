package app.remote

/** Play services' ConnectionCallbacks.onConnected and the max-pickups setting, as AdapterHolder implements them. */
interface RemoteLogSource {
    fun onConnected()

    fun setMaxPickupTimesSingleDay(maxPickupTimesSingleDay: Int)
}
