/*
 * Logs the billing module's messages under its tag.
 */
package app.billing

import android.util.Log

object BillingLogger {
    /**
     * Used when a call names no tag of its own.
     */
    private const val TAG = "OpenIapModule"

    /**
     * Logs at error priority; a non-null error adds its stack trace.
     */
    fun error(message: String, tag: String = TAG, error: Throwable? = null) {
        Log.e(tag, message, error)
    }

    fun log(message: String, tag: String = TAG) {
        Log.i(tag, message)
    }

    /**
     * Debug priority, one step below the info priority of log.
     */
    fun debug(message: String, tag: String = TAG) {
        Log.d(tag, message)
    }
}
