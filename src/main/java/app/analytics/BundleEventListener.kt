package app.analytics

import android.os.Bundle

/** Copy of the measurement event listener as StatisticWrapper implements it. */
interface BundleEventListener {
    fun onEvent(bundle: Bundle)
}
