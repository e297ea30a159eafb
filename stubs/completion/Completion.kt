// Stand-in for a minified coroutine completion handler that settles a future completer.
package completion

import futures.FutureCompleter
import jobs.DeferredTask
import java.util.concurrent.CancellationException

class CompletionHandler(val completer: FutureCompleter, val kind: Int, val deferred: DeferredTask) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> completer.set(deferred.result())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
