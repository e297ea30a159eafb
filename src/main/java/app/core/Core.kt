/*
 * An emitter that hands each event to its listeners, and the runnable that a React host runs for a
 * task that faulted.
 */
package app.core

import android.util.Log
import app.tasks.Task
import com.facebook.react.runtime.ReactHostImpl

class EventEmitter {
    val listeners = mutableListOf<(Any) -> Unit>()

    fun emit(event: Any) = listeners.forEach { it(event) }
}

/** Kind 13 reports the error of the faulted task the host could not create its instance with. */
class HostRunnable(val host: ReactHostImpl, val kind: Int, val task: Task<*>) : Runnable {
    override fun run() {
        if (kind == 13) {
            Log.e("ReactHost", "Creating the React instance failed", task.getError())
        }
    }
}
