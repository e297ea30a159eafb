// Stand-in for a minified future completer and the hook that attaches work to it, and futures already complete.
package futures

import java.util.concurrent.CompletableFuture

class FutureCompleter {
    val future = CompletableFuture<Any?>()

    fun set(value: Any?) = future.complete(value)

    fun setException(error: Throwable) = future.completeExceptionally(error)

    fun setCancelled() = future.cancel(false)
}

fun interface Attacher {
    fun asListenableFuture(completer: FutureCompleter): Any?
}

object ImmediateFutures {
    fun of(value: Any?): concurrent.PendingFuture = concurrent.PendingFuture(CompletableFuture.completedFuture(value))
}
