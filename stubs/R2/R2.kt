// Stand-in for Expo's module registry glue (registered packages, their host handlers and lifecycle listeners) and the Play Billing client with its program listeners, which answers unpaid.
package R2

import android.app.Application
import android.content.Context

/** Handles React host events for one package; a names its dev-support setting. */
open class ReactNativeHostHandler(@JvmField val a: Any? = null)

/** Hears the application's creation (a) and configuration changes (b). */
interface ApplicationLifecycleListener {
    fun a(application: Application)
    fun b()
}

/** A registered Expo package. */
interface Package {
    fun createReactNativeHostHandlers(context: Context): List<ReactNativeHostHandler> = emptyList()
    fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = emptyList()
}

object p0_2 {
    /** The registered packages. */
    @JvmField val packages = mutableListOf<Package>()

    @JvmStatic fun z(): List<Package> = packages.toList()
}

object F_2 {
    /** The cached lifecycle listener list. */
    @JvmField var i: List<ApplicationLifecycleListener>? = null
}

/**
 * Stand-in for the Play Billing client. It holds no purchases, so it answers unpaid: queries and
 * flows give an empty list and a consume is answered with ITEM_NOT_OWNED (8). Open, so that a test
 * may own purchases.
 */
open class f_2 {
    /** Whether the connection is set up. */
    @JvmField var ready = false

    open fun I(): Boolean = ready

    open fun isReady(): Boolean = I()

    /** Queries the purchases of a type; there are none (OK, empty list). */
    open fun f(params: D0.a_2, listener: platform.PurchasesResponseCallback) =
        listener.onPurchasesUpdated(platform.BillingDialogResult(0), mutableListOf<Any>())

    /** Starts the connection; the listener hears the setup response code. */
    open fun g(listener: (Int) -> Unit) {
        ready = true
        listener(0)
    }

    /** Ends the connection. */
    open fun c() {
        ready = false
    }

    /** Consumes the purchase of the token; the listener hears the response code and the token. */
    open fun b(purchaseToken: String, listener: (Int, String) -> Unit) = listener(8, purchaseToken)

    /** Runs a query or, with an activity, a flow; the purchases or details it finds. */
    open fun e(request: Any, activity: android.app.Activity?): List<Any> = emptyList()

    /** Answers whether the billing program is available to this user: none is (OK, not available). */
    open fun isBillingProgramAvailableAsync(billingProgram: Int, listener: l_2) = listener.a(0, false)

    /** Shows the information dialog of a billing program; there is no Play UI here, so FEATURE_NOT_SUPPORTED (-2). */
    open fun showBillingProgramInformationDialog(activity: android.app.Activity, params: o_2, listener: m) = listener.a(-2)

    /** Shows the alternative billing information dialog; there is no Play UI here, so FEATURE_NOT_SUPPORTED (-2). */
    open fun showAlternativeBillingOnlyInformationDialog(activity: android.app.Activity, listener: common.BillingResponseListener) =
        listener.onBillingResponse(common.BillingResult(-2, "No Play Billing dialog here"))
}

/** Hears a billing program's availability: the response code and whether the program is available. */
interface l_2 {
    fun a(responseCode: Int, available: Boolean)
}

/** Hears the response code of a billing program's information dialog. */
interface m {
    fun a(responseCode: Int)
}

/** The billing program and external transaction token of an information dialog, built through n. */
class o_2(val billingProgram: Int, val externalTransactionToken: String?) {
    companion object {
        @JvmStatic fun newBuilder() = n()
    }
}

class n {
    private var billingProgram = 0
    private var externalTransactionToken: String? = null

    fun setBillingProgram(billingProgram: Int) = apply { this.billingProgram = billingProgram }

    fun setExternalTransactionToken(externalTransactionToken: String?) = apply { this.externalTransactionToken = externalTransactionToken }

    fun build() = o_2(billingProgram, externalTransactionToken)
}
