package purchase

import app.billing.EntitlementUpdateListener
import app.screentime.DispatchLambda
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import state.BillingPresenter

/**
 * The billing service's answers the purchase sheet needs: the pro package on offer
 * ([packageState], loaded when made).
 */
class BillingRepository {
    val packageState = BillingPresenter()

    /** The same state under the names its other readers use. */
    val value: BillingPresenter get() = packageState
    val presenter: BillingPresenter get() = packageState

    /** Asks for the offerings again; the pro package (or null) goes to [packageState]. */
    fun loadPackage() {
        Purchases.sharedInstance.getOfferingsWith(onError = {}, onSuccess = { DispatchLambda(20, this).invoke(it) })
    }

    companion object {
        /** The process's repository, made on first use: it follows the customer's entitlements from then on. */
        @JvmStatic
        val current: BillingRepository by lazy {
            BillingRepository().apply {
                Purchases.sharedInstance.updatedCustomerInfoListener = EntitlementUpdateListener(this)
                loadPackage()
            }
        }
    }
}
