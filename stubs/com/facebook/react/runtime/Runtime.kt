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

    override val packages: List<x>
        get() = delegate.packages
}
