/*
 * Handles taps on the purchase sheet, choosing the action by the number given at construction.
 * Action 0 buys the package held in the view model's repository state through the Purchases shared
 * instance. Action 1 restores earlier purchases and passes the result to a shared entitlement
 * callback. Any other action opens the terms-of-use or privacy-policy page in a web view on the
 * top page.
 */
package purchase

import android.app.Activity
import android.view.View

import app.billing.EntitlementCheckCallback
import app.billing.PurchaseCallback
import app.lifecycle.PageStack
import common.AppUtils

import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith

import state.BillingPresenter

import tech.solviria.offscreen_android.purchase.PurchaseBottomFragment

class PurchaseClickListener(
    val fragment: PurchaseBottomFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val viewModel: PurchaseViewModel = fragment.viewModel
                // The cast needs the fragment attached to an activity. The purchase then runs only
                // when the package state holds a non-null Package, so a tap before a package is
                // loaded does nothing.
                val requireActivity = fragment.activity as Activity
                ((viewModel.repository.packageState as BillingPresenter).getValue() as Package?)?.let {
                    Purchases.sharedInstance.purchaseWith(
                        PurchaseParams.Builder(
                            requireActivity,
                            it
                        ).build(),
                        onError = PurchaseCallback.IGNORE_ERROR_CALLBACK,
                        onSuccess = PurchaseCallback.ACTIVATE_ON_PURCHASE_CALLBACK
                    )
                }
            }
            1 -> {
                // Reading the view model fails fast while it is not yet initialized
                val viewModel: PurchaseViewModel = fragment.viewModel
                Purchases.sharedInstance.restorePurchasesWith(
                    onSuccess = EntitlementCheckCallback.ACTIVATE_IF_ENTITLED
                )
            }
            2 -> {
                // If PageStack has no top page, the tap is dropped without opening anything.
                PageStack.getTopPage()?.let { activity ->
                    AppUtils.openWebView(
                        "https://legal.example/terms-of-use",
                        activity
                    )
                }
            }
            else -> {
                PageStack.getTopPage()?.let { activity ->
                    AppUtils.openWebView(
                        "https://legal.example/privacy-policy",
                        activity
                    )
                }
            }
        }
    }
}
