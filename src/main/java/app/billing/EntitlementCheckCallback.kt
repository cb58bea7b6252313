/*
 * Any active entitlement switches ProManager to pro, but an empty set leaves the current pro
 * status unchanged, so this can only unlock.
 */
package app.billing

import app.adapter.ProManager
import com.revenuecat.purchases.CustomerInfo

class EntitlementCheckCallback : Function1<CustomerInfo, Unit> {

    override fun invoke(customerInfo: CustomerInfo) {
        val entitledMap = customerInfo.entitlements.active
        val entitled = entitledMap.isNotEmpty()

        if (entitled)
            ProManager.setPro(true)
    }

    companion object {
        val ACTIVATE_IF_ENTITLED = EntitlementCheckCallback()
    }
}
