// Stand-in for minified image helpers: a size limit and a source matcher used as a list predicate.
package imaging

class BitmapLimits(val maxSize: Int)

class SourceMatcher(val source: (Any?, Any?) -> Boolean, val value: Any?, val kind: Int, val negate: Boolean) : (Any?) -> Boolean {
    override fun invoke(element: Any?): Boolean = source(element, value) != negate
}
