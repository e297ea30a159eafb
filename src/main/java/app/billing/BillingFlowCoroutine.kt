/*
 * Runs billing operations on the right dispatcher: client work and queries go to Dispatchers.IO,
 * while flows that need an activity switch to Dispatchers.Main with that activity passed in. Each
 * function builds a small action or continuation object from the host and request and hands it to
 * withContext as the block to run, returning its result. The consume helpers only move the plain
 * consume calls onto the IO pool.
 */
package app.billing

import app.actions.ActivityAction
import app.billing.core.BillingConnectCoroutine
import app.sessions.BillingContinuation
import app.tasks.SuspendAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillingFlowHost.consumePurchaseInBackground(purchaseToken: String?): Any? = withContext(Dispatchers.IO) { consumePurchase(purchaseToken) }

suspend fun BillingFlowHost.consumePurchaseWithParamsInBackground(purchaseToken: String?): Any? = withContext(Dispatchers.IO) { consumePurchaseWithParams(purchaseToken) }

suspend fun BillingFlowHost.handleProductDetailsRequest(request: ProductDetailsRequest): Any? = withContext(Dispatchers.IO, BillingContinuation(this, request, null, 27))

suspend fun BillingFlowHost.processList(request: List<*>): Any? = withContext(Dispatchers.IO, ActivityAction(this, request, null))

suspend fun BillingFlowHost.handlePurchaseHistoryRequest(request: PurchaseHistoryRequest): Any? = withContext(Dispatchers.IO, HistoryAction(request, this, null))

/**
 * No dispatcher switch here; the result is true only when listFilter returns a non-empty list for
 * the input.
 */
suspend fun BillingFlowHost.hasFilteredItems(list: List<*>): Boolean = !listFilter.invoke(list).isEmpty()

suspend fun BillingFlowHost.handleConnectionRequest(request: ConnectionRequest): Any? = withContext(Dispatchers.IO, BillingConnectCoroutine(this, request, null, 3))

suspend fun BillingFlowHost.handleBillingListener(request: BillingListener): Any? = withContext(Dispatchers.IO, SuspendAction(this, request, null, 21))

suspend fun BillingFlowHost.launchExternalLink(request: LaunchExternalLinkParamsAndroid): Any? {
    // Prefer the weakly held activity, then fall back to the stored one.
    val activity = activityRef?.get() ?: activityFallback ?: throw NoActivityException
    // Main is used because the action is handed the activity; if neither reference yields one,
    // NoActivityException is thrown before any switch happens.
    return withContext(Dispatchers.Main, SuspendAction(this, request, activity, null, 22))
}

suspend fun BillingFlowHost.handleBillingRequest(request: BillingRequest): Any? {
    val activity = activityRef?.get() ?: activityFallback ?: throw NoActivityException
    return withContext(Dispatchers.Main, SuspendAction(this, request, activity, null, 23))
}

suspend fun BillingFlowHost.handlePurchaseRequest(request: PurchaseRequest): Any? {
    val activity = activityRef?.get() ?: activityFallback ?: throw NoActivityException
    return withContext(Dispatchers.Main, ActivityAction(this, request, activity, null, 10))
}

suspend fun BillingFlowHost.handleAcknowledgeRequest(request: AcknowledgeRequest): Any? = withContext(Dispatchers.IO, BillingContinuation(this, request, null, 28))

/**
 * The IO result is cast to a nullable List, so a null result is wrapped as is, while any non-list
 * result throws ClassCastException here.
 */
suspend fun BillingFlowHost.handleListRequest(request: ListRequest): ResultWrapper = ResultWrapper(withContext(Dispatchers.IO, BillingContinuation(this, request, null, 29)) as List<*>?)

/**
 * Calls handler directly in the caller's context, with no dispatcher change.
 */
suspend fun BillingFlowHost.dispatchToHandler(request: HandlerRequest): Any? = handler.invoke(request)
