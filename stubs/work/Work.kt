// Stand-in for a minified transformation step.
package work

fun interface Step {
    fun apply(obj: Any?): Any?
}
