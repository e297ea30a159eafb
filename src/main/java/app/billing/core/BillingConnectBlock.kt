/*
 * The block that starts the host's client connection; true when setup answers OK (0).
 */
package app.billing.core

import app.billing.BillingBlock
import app.billing.BillingFlowHost
import app.billing.NotReadyException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingConnectCoroutine(host: BillingFlowHost, request: Any, continuation: Continuation<*>?, kind: Int) :
    BillingBlock(host, request, null, continuation, kind) {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = host.billingClient ?: throw NotReadyException
        return suspendCancellableCoroutine { continuation -> client.g { code -> continuation.resume(code == 0) } }
    }
}
