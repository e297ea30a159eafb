/*
 * Consume parameters: the token of the purchase to consume.
 */
package app.params

class PurchaseTokenParams {
    var purchaseToken: String? = null
}
