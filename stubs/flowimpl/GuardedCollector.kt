// Stand-in for the coroutines library's safe collector: it hands values on until it is released.
package flowimpl

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class GuardedCollector(val collector: FlowCollector<Any?>, val collectContext: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collector was used after the flow completed" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
