// Stand-in for SoLoader (native library loading of the host runtime): records its setup, loads nothing.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    /** The merged library mapping. */
    @JvmField var o: Any? = null
    var initialized = false

    @JvmStatic fun init(context: Context, flags: Int) {
        initialized = true
    }
}
