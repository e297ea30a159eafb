// Stand-in for a minified one-argument transform.
package transforms

fun interface Transformer {
    fun transform(value: Any?): Any?
}
