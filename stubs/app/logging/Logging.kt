// Stand-in for Expo's JS logger module (host runtime): sendEvent keeps each event it is given, name and body, for the JS runtime that is not here.
package app.logging

import android.os.Bundle

class JSLoggerModule {
  /** The events sent to JS: name and body. */
  val events = mutableListOf<Pair<String, Bundle>>()

  fun sendEvent(eventName: String, body: Bundle) {
    events += eventName to body
  }
}
