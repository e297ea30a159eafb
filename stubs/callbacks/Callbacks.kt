// Stand-in for a minified no-argument action callback.
package callbacks

fun interface Action {
    fun invoke()
}
