// Stand-in for React Native's new-architecture host (host runtime): holds what it was built from.
package com.facebook.react.runtime

import R4.q_2
import R4.x
import android.content.Context
import com.facebook.react.fabric.ComponentFactory
import pa.d_2

class ReactHostImpl(val context: Context, val delegate: d_2, val componentFactory: ComponentFactory) : q_2 {
    /** The host's dev-support setting. */
    @JvmField val f: Any? = null
    /** The host's event listeners. */
    @JvmField val r: MutableList<Any> = mutableListOf()
    /** The host's state tracker. */
    @JvmField val n_2 = ReactStateTracker()

    override val packages: List<x>
        get() = delegate.packages
}

/** Tracks the states the host enters: b(method, state) records that method entered state. */
class ReactStateTracker {
    val states = mutableListOf<String>()

    fun b(method: String, state: String) {
        states.add("$method: $state")
    }
}

/** The running JS instance: f(segmentId, path) registers a bundle segment for the JS engine to load. */
class ReactInstance {
    val segments = mutableMapOf<Int, String>()

    fun f(segmentId: Int, path: String) {
        segments[segmentId] = path
    }
}
