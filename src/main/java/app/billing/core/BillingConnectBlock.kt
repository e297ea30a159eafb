/*
 * The block that starts the host's client connection; true when setup answers OK (0).
 */
package app.billing.core

import app.billing.BillingBlock
import app.billing.BillingFlowHost
import app.billing.NotReadyException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BillingConnectCoroutine(host: BillingFlowHost, request: Any, continuation: Continuation<*>?, kind: Int) :
    BillingBlock(host, request, null, continuation, kind) {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = host.billingClient ?: throw NotReadyException
        return host.billingApi.d(client) { done -> client.g { code -> done(code == 0) } }
    }
}
