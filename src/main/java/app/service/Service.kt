package app.service

import app.client.ClientFailureListener
import com.google.android.gms.common.ConnectionResult

/** Copy of Play services' BaseGmsClient.ConnectionProgressReportCallbacks as StatisticWrapper implements it. */
interface ConnectionReportCallback {
    fun onReportConnection(result: ConnectionResult)
}

/** Copy of Play services' BaseOnConnectionFailedListener as StatisticWrapper implements it. */
interface ConnectionFailureCallback {
    fun onConnectionFailed(result: ConnectionResult)
}

/** Copy of Play services' BaseGmsClient as its connection report callback calls it. */
interface BoundServiceClient {
    val failureCallback: ClientFailureListener?

    fun requestRemoteService(accountAccessor: Any?, scopes: Set<Any?>)

    fun getRequiredScopes(): Set<Any?>
}
