// Stand-in for a minified transformation step, and the data transport runtime's work scheduler.
package work

fun interface Step {
    fun apply(obj: Any?): Any?
}

class WorkScheduler(val context: Any?, val eventStore: Any?, val marker: Any?, val kind: Int)
