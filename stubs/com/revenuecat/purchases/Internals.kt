// Stand-ins for RevenueCat internals that the copied callbacks name: canMakePayments' callback (answers false:
// no payments can be made here), Dispatcher's enqueued task (runs the command), DiagnosticsTracker (records
// nothing), BillingWrapper's two callbacks (c does nothing, f hands the error on).
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.Callback

object `PurchasesOrchestrator$Companion$canMakePayments$2$1` {
    @JvmStatic
    fun a(result: W0.c_2, callback: Callback<Boolean>) = callback.onReceived(false)
}
