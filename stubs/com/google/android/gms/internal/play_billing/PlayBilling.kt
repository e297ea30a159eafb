// Stand-in for the Play Billing client's minified setup listener (which also runs calls on the connected client), timeout answer, and the reading of a response from a result intent.
package com.google.android.gms.internal.play_billing

import R2.f_2
import billing.BillingModule
import billing.ConnectionAttempt

/** Hears the setup response; kind 14 finishes the module's attempt, connected when the code is OK (0). */
class l_2(val a: Any?, val b: Any?, val c: Any?, val kind: Int) : (Int) -> Unit {
    override fun invoke(code: Int) {
        if (kind == 14) (a as BillingModule).finishConnection(b as ConnectionAttempt, c as f_2, code == 0)
    }

    suspend fun d(client: billing.StoreClient, call: suspend (billing.StoreClient) -> Any?): Any? = call(client)
}

/** Answers a billing call that timed out with the connection's timeout result. */
class U_2(val connection: app.support.BillingConnection, val kind: Int, val callback: app.billing.CallbackAdapter) : Runnable {
    override fun run() = callback.onResult(connection.timeoutResult(), null)
}

class BillingResponse(@JvmField val a: Int, @JvmField val b: String)

object r_2 {
    /** A missing intent or extras is an error (6); a missing code is OK (0). */
    @JvmStatic fun e(tag: String, intent: android.content.Intent?): BillingResponse {
        val extras = intent?.extras ?: return BillingResponse(6, "An internal error occurred.")
        return BillingResponse((extras.get("RESPONSE_CODE") as? Int) ?: 0, extras.getString("DEBUG_MESSAGE") ?: "")
    }

    @JvmStatic fun h(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}
