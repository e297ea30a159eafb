/*
 * The billing module's callback state, and the listeners that billing program calls get as
 * dynamic proxies: each answers its operation callback from the response code it hears.
 */
package app.billing

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import operation.OperationCallback

class BillingCallbackHolder(var billingClient: R2.f_2? = null) {
    val resultAwaiter = BillingApi
    val userChoiceBillingListeners = mutableListOf<UserChoiceBillingListener>()
    val developerProvidedBillingListeners = mutableListOf<DeveloperProvidedBillingListener>()
    val purchaseUpdateListeners = mutableListOf<PurchaseUpdateListener>()
    val seenPurchaseIds = mutableSetOf<String>()
    var pendingRequest: PendingRequest? = null

    /** The purchases of the last update that came with OK (0). */
    var purchases: List<PurchaseRecord> = emptyList()

    fun processPurchases(purchases: List<PurchaseRecord>, result: app.results.PurchasesResult) {
        if (result.responseCode == 0) this.purchases = purchases
    }
}

/** Calls a client's dialog method by reflection from activity; the listener hands on the answer. */
class BillingDialogRunnable(
    val method: Method,
    val client: R2.f_2,
    val activity: android.app.Activity,
    val holder: BillingCallbackHolder,
    val kind: Int
) : ((common.BillingResult) -> Unit) -> Unit {
    override fun invoke(done: (common.BillingResult) -> Unit) {
        method.invoke(client, activity, common.BillingResponseListener { done(it) })
    }
}

/**
 * A proxy listener whose first argument is a response code: OK answers callback with what
 * success makes of the arguments, any other code fails it with failure and the code.
 */
abstract class ResponseCodeHandler(val callback: OperationCallback, private val failure: String) : InvocationHandler {
    abstract fun success(args: Array<out Any?>): Any?

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        if (method.declaringClass == Any::class.java) return method.invoke(this, *args.orEmpty())
        val responseCode = args!![0] as Int
        if (responseCode != 0) {
            OperationCallback.fail(callback, BillingFailure("$failure with response code $responseCode"))
        } else {
            callback.onResult(Result.success(success(args)))
        }
        return null
    }
}

/** Answers a billing program availability check: OK gives the program and whether it is available. */
class BillingAvailabilityListener(
    val holder: BillingCallbackHolder,
    callback: OperationCallback,
    val program: BillingListener,
    val value: hf.A_2
) : ResponseCodeHandler(callback, "Billing program check failed") {
    override fun success(args: Array<out Any?>) = mapOf("billingProgram" to program.name, "isAvailable" to args[1] as Boolean)
}

/** Answers a billing program information dialog: OK gives true. */
class BillingDialogCallback(val holder: BillingCallbackHolder, callback: OperationCallback, val kind: Int) :
    ResponseCodeHandler(callback, "Information dialog failed") {
    override fun success(args: Array<out Any?>) = true
}
