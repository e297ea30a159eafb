/*
 * Hears that a React context is ready.
 */
package app.react

import com.facebook.react.bridge.ReactContext

fun interface ContextInitializedListener {
    fun onContextInitialized(context: ReactContext)
}
