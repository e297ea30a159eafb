// Stand-in for the ads SDK's signal generator: the webview it starts (counted, no webview is made), its retry count and whether it started.
package signals

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class InitResult

class SignalGenerator(val context: Context) {
    val retryCount = AtomicInteger()
    val initialized = AtomicBoolean()
    var webViewStarts = 0

    fun initializeWebView() {
        webViewStarts++
    }
}
