/*
 * The result code and message of a purchases update.
 */
package app.results

class PurchasesResult(val responseCode: Int, val debugMessage: String = "")
