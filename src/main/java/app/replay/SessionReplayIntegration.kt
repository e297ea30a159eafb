/*
 * Session replay: whether it is on, the SDK it serves, the executor its work runs on, and the
 * windows it has captured.
 */
package app.replay

import android.view.View
import android.view.Window
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ReplayConfig(val sdkName: String)

class SessionReplayIntegration(
    val isEnabled: Boolean,
    val config: ReplayConfig,
    val executor: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() },
) {
    val captured = java.util.concurrent.CopyOnWriteArrayList<Pair<View, Window>>()
}
