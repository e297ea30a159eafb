/*
 * A request that carries a purchase token; kind tells the operation it is built for.
 */
package app.client

class TokenRequest(val kind: Int) {
    var purchaseToken: String? = null
}
