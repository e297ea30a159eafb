// Stand-in for minified list and entry helpers: keys, sinks, filters and a list combiner.
package flow

data class Key(val name: String)

fun interface EntrySink {
    fun put(entry: Any?)
}

fun interface Combiner {
    fun filterList(obj: Any?, obj2: Any?): Any?
}

// source tells whether a list element matches a given value.
class ListFilter(val source: (Any?, Any?) -> Boolean)

object Filtering {
    fun select(list: List<*>, predicate: (Any?) -> Boolean): List<Any?> = list.filter(predicate)
}
