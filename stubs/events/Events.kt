// Stand-in for minified data transport metrics (dropped event counts per log source) and the updates state machine's event, and an event sink.
package events

data class LogEventDropped(val count: Long, val reason: Int)

data class LogSourceMetrics(val logSource: String, val dropped: List<LogEventDropped>)

data class ClientMetrics(val window: Any?, val logSourceMetrics: Any?, val globalMetrics: Any?, val appNamespace: Any?)

open class StateEvent(val type: statemachine.EventType)

class SinkEvent(val name: String)

fun interface EventSink {
    fun onEvent(event: SinkEvent)
}
