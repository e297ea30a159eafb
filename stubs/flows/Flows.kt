// Stand-in for the coroutines library's minified flow and collector.
package flows

fun interface Collector {
    suspend fun emit(value: Any?)
}

interface FlowSource {
    suspend fun collectFlow(collector: Collector)
}
