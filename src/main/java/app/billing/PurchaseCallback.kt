/*
 * Acts as a two-argument callback whose work is picked by an integer mode fixed at construction.
 * Mode IGNORE_ERROR only casts its arguments to an error and a flag and then returns. Every other
 * mode casts them to a transaction and customer info, then grants pro. Shared instances cover both
 * modes.
 */
package app.billing

import app.adapter.ProManager
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction

class PurchaseCallback(
    val onPurchaseCompleted: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(param1: Any?, param2: Any?) {
        // Any value other than 0, not just ACTIVATE_ON_PURCHASE, takes the granting branch.
        when (onPurchaseCompleted) {
            IGNORE_ERROR -> {
                // Arguments of the wrong type throw ClassCastException here.
                param1 as PurchasesError
                param2 as Boolean
            }

            else -> {
                param1 as StoreTransaction?
                param2 as CustomerInfo
                ProManager.setPro(true)
            }
        }
    }

    companion object {
        const val IGNORE_ERROR = 0
        const val ACTIVATE_ON_PURCHASE = 1

        @JvmField
        val IGNORE_ERROR_CALLBACK = PurchaseCallback(IGNORE_ERROR)

        @JvmField
        val ACTIVATE_ON_PURCHASE_CALLBACK = PurchaseCallback(ACTIVATE_ON_PURCHASE)
    }
}
