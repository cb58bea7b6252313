// Stand-in for RevenueCat's data classes (com.revenuecat.purchases: CustomerInfo, EntitlementInfos,
// EntitlementInfo, Offerings, Offering, Package, PurchaseParams, PurchasesError, PurchasesErrorCode),
// with the members the app calls.
package com.revenuecat.purchases

import android.app.Activity

class CustomerInfo(val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
}

class EntitlementInfo(val identifier: String, val isActive: Boolean, val productIdentifier: String)

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class Offering(val identifier: String, val serverDescription: String, val availablePackages: List<Package>) {
    /** Like the SDK: throws NoSuchElementException when the offering has no such package. */
    fun getPackage(identifier: String): Package = availablePackages.first { it.identifier == identifier }
}

/**
 * The SDK's Package also holds its type and store product.
 */
class Package(val identifier: String, val offering: String)

class PurchaseParams(val activity: Activity, val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(activity, packageToPurchase)
    }
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description
    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

/**
 * Only three of the SDK's error codes exist here, with its numbers and texts.
 */
enum class PurchasesErrorCode(val code: Int, val description: String) {
    PurchaseCancelledError(1, "Purchase was cancelled."),
    StoreProblemError(2, "There was a problem with the store."),
    PurchaseNotAllowedError(3, "The device or user is not allowed to make the purchase."),
}
