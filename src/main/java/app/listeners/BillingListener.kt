/*
 * Hears a billing call's result and what it gave.
 */
package app.listeners

import common.BillingResult

fun interface BillingListener {
    fun onResult(result: BillingResult, value: Any?)
}
