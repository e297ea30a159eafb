// Stand-in for a minified flow helper: a collector that sends what it collects into a producer.
package flowsupport

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SafeFlowCollector(val producer: ProducerScope<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = producer.send(value)
}
