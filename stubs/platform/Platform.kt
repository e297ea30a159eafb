// Stand-in for minified platform types: analytics events, the billing dialog result, purchases and their conversion, and the purchases listener.
package platform

class AnalyticsEvents(val flags: common.EventFlags, val eventTimes: Map<Int, analytics.AnalyticsEventTime>)

class BillingDialogResult(val responseCode: Int, val debugMessage: String = "")

class PurchaseRecord(val productId: String, val purchaseToken: String)

object PurchaseConverter {
    fun convert(purchase: PurchaseRecord, productType: String, extra: Any?): Map<String, Any?> =
        mapOf("productId" to purchase.productId, "purchaseToken" to purchase.purchaseToken, "type" to productType)
}

interface PurchasesResponseCallback {
    fun onPurchasesUpdated(billingResult: BillingDialogResult, purchaseList: MutableList<*>)
}
