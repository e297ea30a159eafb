// Stand-in for React Native's inspector frame timings (host runtime), its tracing states and listener, and the frame timings observer of a window.
package com.facebook.react.devsupport.inspector

data class FrameTimingSequence(val id: Int, val threadId: Int, val beginTimestamp: Long, val endTimestamp: Long)

enum class TracingState { ENABLED_IN_BACKGROUND_MODE, ENABLED_IN_CDP_MODE, DISABLED }

interface TracingStateListener {
    fun onStateChanged(tracingState: TracingState, screenshotsEnabled: Boolean)
}

/** Observes the frames of a window while started. */
class FrameTimingsObserver(val screenshotsEnabled: Boolean, val callback: (Any?) -> Any?) {
    var window: android.view.Window? = null
    var running = false

    fun setCurrentWindow(window: android.view.Window?) {
        this.window = window
    }

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }
}
