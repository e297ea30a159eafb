/*
 * The billing connection that client calls are submitted on with a timeout, the call that asks its
 * client, and the content URIs of media store rows.
 */
package app.support

import R2.f_2
import android.content.ContentUris
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import app.billing.CallbackAdapter
import common.BillingResult
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

class BillingConnection(val client: f_2, private val handler: Handler, private val executor: ExecutorService) {
    fun handler(): Handler = handler

    fun executor(): ExecutorService = executor

    /** SERVICE_TIMEOUT (-3). */
    fun timeoutResult() = BillingResult(-3, "Timeout communicating with service")

    fun logResult(reason: Int, operation: Int, result: BillingResult) {
        Log.w("BillingClient", "Operation $operation failed ($reason): ${result.responseCode} ${result.debugMessage}")
    }

    companion object {
        /**
         * Submits call on executor; unless it is done after timeoutMillis, it is cancelled and onTimeout
         * runs on handler. Null when the executor refuses the call.
         */
        fun <T> submitWithTimeout(call: Callable<T>, timeoutMillis: Long, onTimeout: Runnable, handler: Handler, executor: ExecutorService): Future<T>? {
            val future = try {
                executor.submit(call)
            } catch (e: RejectedExecutionException) {
                return null
            }
            handler.postDelayed({
                if (!future.isDone) {
                    future.cancel(true)
                    onTimeout.run()
                }
            }, timeoutMillis)
            return future
        }
    }
}

/** Kind 0 answers callback with whether the connection's client is ready (OK) or not (SERVICE_DISCONNECTED, -1). */
class ClientCallable(val connection: BillingConnection, val kind: Int, val callback: CallbackAdapter) : Callable<Any?> {
    override fun call(): Any? {
        callback.onResult(if (connection.client.isReady()) BillingResult(0, "") else BillingResult(-1, "Not connected"), null)
        return null
    }
}

object MediaUris {
    /** The URI of row id in the media store table of its type: 1 image, 2 audio, 3 video, else files. */
    fun contentUri(id: Long, mediaType: Int?): Uri = ContentUris.withAppendedId(
        when (mediaType) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            3 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        },
        id,
    )
}
