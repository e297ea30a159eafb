// Stand-in for the minified Kotlin stdlib map and list builders (kotlin.collections), handing on to the real stdlib.
package kotlin.collections

object J_2 {
    @JvmStatic fun c(): Map<String, Any?> = emptyMap()

    @JvmStatic fun <K, V> f(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)
}

object I_2 {
    @JvmStatic fun <K, V> b(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}

object s {
    @JvmStatic fun <T> f(elements: Array<out T>): List<T> = elements.asList()
}
