// Stand-in for RevenueCat's com.revenuecat.purchases.amazon.AmazonBilling: a(billing) is a posted task of its
// (no Amazon store here, so it does nothing).
package com.revenuecat.purchases.amazon

class AmazonBilling {
    companion object {
        @JvmStatic
        fun a(billing: AmazonBilling) {}
    }
}
