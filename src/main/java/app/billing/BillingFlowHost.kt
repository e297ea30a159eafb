/*
 * The host that the billing flows run on: the client, the activity that flows need, and the
 * blocks that run each request on the client.
 */
package app.billing

import R2.f_2
import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

open class BillingFlowHost(
    var billingClient: f_2? = null,
    val listFilter: (List<*>) -> List<*> = { it },
    val handler: suspend (HandlerRequest) -> Any? = { null }
) {
    val billingApi = BillingApi
    var activityRef: WeakReference<Activity>? = null
    var activityFallback: Activity? = null
}

object NoActivityException : IllegalStateException("No current activity")

object NotReadyException : IllegalStateException("Billing client is not ready")

class ProductDetailsRequest(val productIds: List<String>)
class PurchaseHistoryRequest(val productType: String)
class ConnectionRequest
class BillingRequest(val productId: String, val externalTransactionToken: String? = null)
class PurchaseRequest(val productId: String)
class AcknowledgeRequest(val purchaseToken: String)
class ListRequest(val productType: String)
class HandlerRequest(val name: String)
class ResultWrapper(val items: List<*>?)

enum class BillingListener { ExternalOffer, ExternalContentLink, UserChoiceBilling }
enum class LaunchMode { LaunchInExternalBrowserOrApp, CallerWillLaunchLink }
enum class LinkType { LinkToDigitalContentOffer, LinkToAppDownload }

/** Turns a client call that answers through a callback into a suspend call. */
object BillingApi {
    suspend fun <T> d(client: f_2, call: ((T) -> Unit) -> Unit): T =
        suspendCancellableCoroutine { continuation -> call { continuation.resume(it) } }
}

/** Consumes the token of params; answers the response code. */
class ConsumeCallback(val client: f_2, val params: app.params.PurchaseTokenParams, val kind: Int) : ((Any?) -> Unit) -> Unit {
    override fun invoke(done: (Any?) -> Unit) = client.b(params.purchaseToken!!) { code, _ -> done(code) }
}

/** Consumes the token of the request; answers whether it was consumed. */
class ConsumeResponseCallback(val client: f_2, val request: app.client.TokenRequest, val kind: Int) : ((Any?) -> Unit) -> Unit {
    override fun invoke(done: (Any?) -> Unit) = client.b(request.purchaseToken!!) { code, _ -> done(code == 0) }
}

/**
 * A billing block keyed by kind: it runs the request on the host's client and hands it the
 * activity that a flow needs (none for queries).
 */
open class BillingBlock(
    val host: BillingFlowHost,
    val request: Any,
    val activity: Activity?,
    val continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = host.billingClient ?: throw NotReadyException
        return client.e(request, activity)
    }
}

class HistoryAction(request: PurchaseHistoryRequest, host: BillingFlowHost, continuation: Continuation<*>?) :
    BillingBlock(host, request, null, continuation, 0)
