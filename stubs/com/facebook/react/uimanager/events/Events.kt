// Stand-in for React Native's event dispatcher (renderer side of the host): keeps the events sent to JS.
package com.facebook.react.uimanager.events

class EventDispatcher {
    val events = mutableListOf<Any>()

    fun dispatchEvent(event: Any) {
        events += event
    }
}
