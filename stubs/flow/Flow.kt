// Stand-in for minified list and entry helpers (keys, sinks, filters, a list combiner) and a flow builder's source.
package flow

data class Key(val name: String)

fun interface EntrySink {
    fun put(entry: Any?)
}

fun interface Combiner {
    fun filterList(value: Any?, items: Any?): Any?
}

// source tells whether a list element matches a given value.
class ListFilter(val source: (Any?, Any?) -> Boolean)

object Filtering {
    fun select(list: List<*>, predicate: (Any?) -> Boolean): List<Any?> = list.filter(predicate)
}

/** A flow builder's source (a block or a flow) and which of the two it is. */
class FlowProducer(val source: Any, val variant: Int)
