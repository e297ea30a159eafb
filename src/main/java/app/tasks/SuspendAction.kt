/*
 * A billing block for a billing program or, with an activity, a flow that needs it.
 */
package app.tasks

import android.app.Activity
import app.billing.BillingBlock
import app.billing.BillingFlowHost
import kotlin.coroutines.Continuation

class SuspendAction(host: BillingFlowHost, request: Any, activity: Activity?, continuation: Continuation<*>?, kind: Int) :
    BillingBlock(host, request, activity, continuation, kind) {
    constructor(host: BillingFlowHost, request: Any, continuation: Continuation<*>?, kind: Int) : this(host, request, null, continuation, kind)
}
