// Stand-in for a minified wrapper of a coroutine Deferred.
package jobs

import kotlinx.coroutines.Deferred

class DeferredTask(val deferred: Deferred<Any?>) {
    fun onCompletion(handler: (Throwable?) -> Unit) {
        deferred.invokeOnCompletion(handler)
    }

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun result(): Any? = deferred.getCompleted()
}
