/*
 * A call that waits for its result, and the request it was made for.
 */
package app.coroutines

import kotlinx.coroutines.CompletableDeferred

class PendingCall {
    val result = CompletableDeferred<Any?>()

    fun finish(value: Any?) {
        result.complete(value)
    }
}

class CallRequest(val name: String)
