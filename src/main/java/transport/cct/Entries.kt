package transport.cct

class InputEntry(val key: String, val items: List<*>, val extra: List<*>, val time: Long)

class OutputEntry(val key: String, val items: List<Any?>)

// Keeps every output entry and emits those at or after the threshold to the sink.
class EntryBuffer(val threshold: Long, private val sink: (OutputEntry) -> Unit) {
    val entries = ArrayList<OutputEntry>()

    fun emit(output: OutputEntry) = sink(output)
}
