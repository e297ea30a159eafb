/*
 * Hands a billing call's result on to its listener.
 */
package app.billing

import app.listeners.BillingListener
import common.BillingResult

class CallbackAdapter(val listener: BillingListener, val kind: Int) {
    fun onResult(result: BillingResult, value: Any?) = listener.onResult(result, value)
}
