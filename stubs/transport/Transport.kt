// Stand-in for the data transport runtime's generated component, with the providers that createComponent wires into it, and its executor module, and the context events are delivered in.
package transport

class ExecutorModule private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ExecutorModule()
    }
}

class TransportComponent {
    @JvmField var executor: Any? = null
    @JvmField var context: Any? = null
    @JvmField var creationContext: Any? = null
    @JvmField var schemaSource: Any? = null
    @JvmField var schemaManager: Any? = null
    @JvmField var eventStore: Any? = null
    @JvmField var runtime: Any? = null
}

data class DeliveryContext(val backendName: String, val priority: priority.DeliveryPriority) {
    fun withPriority(priority: priority.DeliveryPriority) = copy(priority = priority)
}
