/*
 * Consumes a purchase by token: each function requires a billing client and a non-null token,
 * wraps the token in a request object with a callback, and returns whatever billingApi yields.
 */
package app.billing

import app.client.TokenRequest
import app.params.PurchaseTokenParams

suspend fun BillingFlowHost.consumePurchase(purchaseToken: String?): Any? {
    val client = billingClient ?: throw NotReadyException
    // The client check runs first, so NotReadyException wins when both are missing.
    val token = purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
    val params = PurchaseTokenParams().apply { this.purchaseToken = token }
    return billingApi.d(client, ConsumeCallback(client, params, 0))
}

suspend fun BillingFlowHost.consumePurchaseWithParams(purchaseToken: String?): Any? {
    val client = billingClient ?: throw NotReadyException
    val token = purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
    val builder = TokenRequest(1).apply { this.purchaseToken = token }
    return billingApi.d(client, ConsumeResponseCallback(client, builder, 0))
}
