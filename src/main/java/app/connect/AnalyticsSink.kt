package app.connect

import android.os.Bundle
import app.crash.CrashReporter

/** Copy of Crashlytics' analytics event receiver as AdapterHolder implements it. */
interface AnalyticsSink {
    fun logAnalyticsEvent(bundle: Bundle, str: String)

    fun registerAnalyticsReceiver(r2: CrashReporter)
}
