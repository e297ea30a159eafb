// Stand-in for React Native's bridge classes (host runtime).
package com.facebook.react.bridge

import android.os.Handler
import android.os.Looper

class ModuleSpec(val type: Class<*>?, val name: String?, val provider: () -> Any?) {
    companion object {
        @JvmStatic fun viewManagerSpec(provider: () -> Any?): ModuleSpec = ModuleSpec(null, null, provider)
    }
}

object UiThreadUtil {
    // The handler of the UI (main) thread.
    @JvmStatic fun a(): Handler = Handler(Looper.getMainLooper())
}
