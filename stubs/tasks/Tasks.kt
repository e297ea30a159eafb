// Stand-in for a minified launch block keyed by kind.
package tasks

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Kind 3 reports the exception that the bundle provider was built with. */
class LaunchBlock(val owner: Any, val exception: Exception, val continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 3) Log.e("UpdatesBundleProvider", "Updates failed to start", exception)
    }
}
