/*
 * Purchases and requests as the billing module keeps them, and the listeners of its billing
 * choices and purchase updates.
 */
package app.billing

import app.support.RequestToken

data class PurchaseRecord(val productId: String, val purchaseToken: String)

class PendingPurchaseRequest(val productId: String)

class PendingRequest(val token: RequestToken, val productId: String)

class DeveloperBillingDetails(val externalTransactionToken: String)

fun interface UserChoiceBillingListener {
    fun onUserChoiceBilling(details: BillingFlowHost)
}

fun interface DeveloperProvidedBillingListener {
    fun onDeveloperProvidedBilling(details: DeveloperBillingDetails)
}

fun interface PurchaseUpdateListener {
    fun onPurchaseUpdated(purchase: PurchaseRecord)
}
