/*
 * The module that hands log messages to JavaScript as events; the React Native host that receives them is not here.
 */
package app.logging

import android.os.Bundle

open class JSLoggerModule {
  open fun sendEvent(eventName: String, body: Bundle) {}
}
