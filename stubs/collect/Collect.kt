// Stand-in for a minified collection helper.
package collect

object ListOps {
    fun combine(items: List<*>, extra: List<*>): List<Any?> = items + extra
}
