// Stand-in for the concurrency library's listenable future, over a CompletableFuture.
package concurrent

import java.util.concurrent.CompletableFuture

class PendingFuture(val future: CompletableFuture<Any?>)
