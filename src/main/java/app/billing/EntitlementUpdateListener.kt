/*
 * Mirrors each pushed customer update both to the repository's presenter and to ProManager, so
 * unlike the one-shot check, losing every active entitlement turns pro off again.
 */
package app.billing

import app.adapter.ProManager
import purchase.BillingRepository
import state.BillingPresenter
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

class EntitlementUpdateListener(
    val binding: BillingRepository,
) : UpdatedCustomerInfoListener {

    override fun onReceived(customerInfo: CustomerInfo) {
        val entitledMap = customerInfo.entitlements.active
        val pro = entitledMap.isNotEmpty()
        (binding.presenter as BillingPresenter).onProStatusChanged(pro)
        ProManager.setPro(pro)
    }
}
