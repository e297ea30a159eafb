// Stand-in for AndroidX biometric's prompt fragment with its view model, and the fingerprint dialog with its help text reset.
package prompt

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView

class PromptModel {
    var shownMessage: CharSequence? = null

    fun setHelpMessage(message: CharSequence?) {
        shownMessage = message
    }
}

class AuthFragment(val model: PromptModel = PromptModel()) {
    var authenticating = false
    var shownHelp: CharSequence? = null

    fun isAuthenticating(): Boolean = authenticating

    fun showHelp(message: CharSequence) {
        shownHelp = message
    }
}

class FingerprintDialog(context: Context) {
    val handler = Handler(Looper.getMainLooper())
    val helpText: TextView? = TextView(context)
    val resetTask = Runnable { helpText?.text = null }
}
