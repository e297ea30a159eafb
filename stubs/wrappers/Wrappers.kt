// Stand-in for a minified lazily read value provider, and a callback over several values: the media session's result passing and the ads load callback's deliveries.
package wrappers

class Provider(val getter: () -> Any?)

class MultiCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : (Any?) -> Any? {
    val delivered = mutableListOf<Any?>()

    fun deliver(value: Any?) {
        delivered += value
    }

    /** Passes the command's result on. */
    override fun invoke(result: Any?): Any? = result
}
