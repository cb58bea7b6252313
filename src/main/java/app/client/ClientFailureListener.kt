package app.client

import com.google.android.gms.common.ConnectionResult

/** Copy of Play services' OnConnectionFailedListener. */
interface ClientFailureListener {
    fun onConnectionFailed(result: ConnectionResult)
}
