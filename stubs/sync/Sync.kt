// Stand-in for a runner whose blocks share one mutex.
package sync

import kotlinx.coroutines.sync.Mutex

class SerialRunner {
    val mutex = Mutex()
}
