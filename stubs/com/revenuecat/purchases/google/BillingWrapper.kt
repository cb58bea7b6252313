// Stand-in for RevenueCat's com.revenuecat.purchases.google.BillingWrapper: two of its posted callback bodies
// (c does nothing here, f hands the error to the error callback).
package com.revenuecat.purchases.google

import com.revenuecat.purchases.PurchasesError

class BillingWrapper {
    companion object {
        @JvmStatic
        fun c(result: W0.k_2, wrapper: BillingWrapper) {}

        @JvmStatic
        fun f(onError: (PurchasesError) -> Unit, error: PurchasesError) = onError(error)
    }
}
