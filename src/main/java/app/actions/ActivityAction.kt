/*
 * A billing block for a list or, with an activity, a purchase flow.
 */
package app.actions

import android.app.Activity
import app.billing.BillingBlock
import app.billing.BillingFlowHost
import kotlin.coroutines.Continuation

class ActivityAction(host: BillingFlowHost, request: Any, activity: Activity?, continuation: Continuation<*>?, kind: Int) :
    BillingBlock(host, request, activity, continuation, kind) {
    constructor(host: BillingFlowHost, request: Any, continuation: Continuation<*>?) : this(host, request, null, continuation, 0)
}
