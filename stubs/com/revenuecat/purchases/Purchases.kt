// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases.Purchases), which no registry here serves.
// It answers unpaid: the customer has no active entitlement, the offered pro package can't be bought (a
// purchase ends in an error), a restore finds nothing. Only a test's own call to setAnswersForTests may set
// another answer; the app never calls it.
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor() {
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) = callback.onReceived(answers.customerInfo)

    fun getOfferings(callback: ReceiveOfferingsCallback) = callback.onReceived(answers.offerings)

    fun purchase(purchaseParams: PurchaseParams, callback: PurchaseCallback) {
        val error = answers.purchaseError
        if (error != null) {
            callback.onError(error, error.code == PurchasesErrorCode.PurchaseCancelledError)
        } else {
            callback.onCompleted(answers.transaction, answers.customerInfo)
        }
    }

    fun restorePurchases(callback: ReceiveCustomerInfoCallback) = callback.onReceived(answers.customerInfo)

    /**
     * What the stand-in answers; the defaults are the unpaid answers. The current offering holds the
     * package the app buys pro with, so a purchase is tried, and ends in the error below.
     */
    class Answers(
        val customerInfo: CustomerInfo = CustomerInfo(EntitlementInfos(emptyMap())),
        val offerings: Offerings = Offering("default", "Pro", listOf(Package("tech.solviria.offscreen.pro", "default")))
            .let { Offerings(it, mapOf(it.identifier to it)) },
        val purchaseError: PurchasesError? =
            PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "Billing is not available on this device."),
        val transaction: StoreTransaction? = null,
    )

    companion object {
        private var answers = Answers()

        @JvmStatic
        val sharedInstance: Purchases by lazy { Purchases() }

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases = sharedInstance

        /** Test hook: only a test calls it; null brings back the unpaid answers. */
        @JvmStatic
        fun setAnswersForTests(testAnswers: Answers?) {
            answers = testAnswers ?: Answers()
        }
    }
}

class PurchasesConfiguration(val context: android.content.Context, val apiKey: String) {
    class Builder(private val context: android.content.Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}
