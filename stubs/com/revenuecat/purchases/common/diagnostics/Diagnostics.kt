// Stand-ins for RevenueCat's diagnostics (com.revenuecat.purchases.common.diagnostics): a(tracker, entry) is the
// body of trackEvent's task; nothing is recorded here.
package com.revenuecat.purchases.common.diagnostics

class DiagnosticsEntry

class DiagnosticsTracker {
    companion object {
        @JvmStatic
        fun a(tracker: DiagnosticsTracker, entry: DiagnosticsEntry) {}
    }
}
