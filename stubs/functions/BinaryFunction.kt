// Stand-in for a minified two-argument function.
package functions

interface BinaryFunction {
    fun apply(first: Any?, second: Any?): Any?
}
