// Stand-in for a minified no-argument action callback, and a task continuation.
package callbacks

fun interface Action {
    fun invoke()
}

/** Matches a kept client against the given one; kind 5 matches the same client. */
class ClientFilter(val kind: Int) : (R2.f_2, R2.f_2) -> Boolean {
    override fun invoke(kept: R2.f_2, client: R2.f_2): Boolean = kept === client
}

interface TaskResultCallback {
    fun then(task: com.google.android.gms.tasks.Task<*>): Any
}
