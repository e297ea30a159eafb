// Stand-in for the in-app purchase library's React Native module: its connection mutex, end-connection call and logger.
package iap

import android.util.Log
import kotlinx.coroutines.sync.Mutex

open class IapModule(var client: R2.f_2? = null) {
    val connectionMutex = Mutex()
}

class ConnectionRequest(val kind: Int, val continuation: Any?, val module: IapModule)

/** Ends the module's client connection; true when one was open. */
class ConnectionHandler(val module: IapModule, val kind: Int) : (ConnectionRequest) -> Any {
    override fun invoke(request: ConnectionRequest): Any {
        val client = module.client ?: return false
        client.c()
        module.client = null
        return true
    }
}

object IapLogger {
    fun logResult(result: Any?, operation: String) {
        Log.d("RNIap", "$operation: $result")
    }

    fun logFailure(operation: String, error: Throwable) {
        Log.e("RNIap", "$operation failed", error)
    }
}
