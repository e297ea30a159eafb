// Stand-in for a runner whose blocks share one mutex, and a guarded database action.
package sync

import kotlinx.coroutines.sync.Mutex

class SerialRunner {
    val mutex = Mutex()
}

interface GuardedSection {
    fun runDatabaseAction(): Any?
}
