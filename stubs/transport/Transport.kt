// Stand-in for the data transport runtime's generated component, with the providers that createComponent wires into it, and its executor module.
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
