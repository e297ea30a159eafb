// Stand-in for a purchase-update flow store: its mutex and the source that collectors register on.
package store

import forwarding.ForwardingCollector
import kotlinx.coroutines.sync.Mutex

class FlowSource {
    val collectors = mutableListOf<ForwardingCollector>()

    fun c(collector: ForwardingCollector) {
        collectors += collector
    }
}

class FlowBridge(val source: FlowSource = FlowSource()) {
    val mutex = Mutex()
}
