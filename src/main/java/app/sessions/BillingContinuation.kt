/*
 * A billing block for a query: product details, acknowledgement or a purchase list.
 */
package app.sessions

import app.billing.BillingBlock
import app.billing.BillingFlowHost
import kotlin.coroutines.Continuation

class BillingContinuation(host: BillingFlowHost, request: Any, continuation: Continuation<*>?, kind: Int) :
    BillingBlock(host, request, null, continuation, kind)
