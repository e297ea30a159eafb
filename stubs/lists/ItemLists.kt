// Stand-in for the collections library's immutable lists.
package lists

object ItemLists {
    fun <T> single(item: T): List<T> = java.util.Collections.singletonList(item)
}
