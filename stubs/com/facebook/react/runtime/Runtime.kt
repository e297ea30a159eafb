// Stand-in for React Native's new-architecture host (host runtime): holds what it was built from; and its frame timings observer; JS function calls on the instance and the host's log.
package com.facebook.react.runtime

import R4.q_2
import R4.x
import android.content.Context
import com.facebook.react.fabric.ComponentFactory
import pa.d_2

class ReactHostImpl(val context: Context, val delegate: d_2, val componentFactory: ComponentFactory) : q_2 {
    /** The host's dev-support setting. */
    @JvmField var f: DevSupportManager? = null
    /** The host's event listeners. */
    @JvmField val r: MutableList<Any> = java.util.concurrent.CopyOnWriteArrayList()
    /** The host's state tracker. */
    @JvmField val n_2 = ReactStateTracker()
    /** The executor of host tasks. */
    @JvmField var e: java.util.concurrent.Executor = java.util.concurrent.Executor { it.run() }
    /** The host's lifecycle. */
    @JvmField val o = ReactLifecycle(n_2)
    /** The activity the host runs in. */
    @JvmField var activity: android.app.Activity? = null

    fun b(): android.app.Activity? = activity

    /** Logs a host method's message. */
    fun j(method: String, message: String, error: Throwable?) {
        android.util.Log.w("ReactHost", "$method: $message", error)
    }

    /** The observer of frame timings while tracing records frames. */
    @JvmField var u: com.facebook.react.devsupport.inspector.FrameTimingsObserver? = null

    override val packages: List<x>
        get() = delegate.packages
}

/** Tracks the states the host enters: b(method, state) records that method entered state. */
class ReactStateTracker {
    val states = mutableListOf<String>()

    fun b(method: String, state: String) = enterState(method, state)

    fun enterState(method: String, state: String?) {
        states.add(if (state == null) method else "$method: $state")
    }
}

/** The running JS instance: f(segmentId, path) registers a bundle segment for the JS engine to load. */
class ReactInstance {
    val segments = mutableMapOf<Int, String>()

    fun f(segmentId: Int, path: String) {
        segments[segmentId] = path
    }

    /** The JS module calls made: module, method and arguments. */
    val calls = mutableListOf<Triple<String, String, com.facebook.react.bridge.NativeArray>>()

    fun callFunctionOnModule(module: String, method: String, arguments: com.facebook.react.bridge.NativeArray) {
        calls += Triple(module, method, arguments)
    }
}

/** The host's lifecycle state and the tracker it reports to. */
class ReactLifecycle(val stateTracker: ReactStateTracker) {
    var state = com.facebook.react.common.LifecycleState.BEFORE_CREATE
}

/** The host's dev support. */
class DevSupportManager(private val enabled: Boolean) {
    fun isDevSupportEnabled(): Boolean = enabled
}

/** The debugger's view of the host: the frame timings it was sent. */
class ReactHostInspectorTarget {
    val frameTimings = mutableListOf<com.facebook.react.devsupport.inspector.FrameTimingSequence>()

    fun recordFrameTimings(sequence: com.facebook.react.devsupport.inspector.FrameTimingSequence) {
        frameTimings += sequence
    }
}
