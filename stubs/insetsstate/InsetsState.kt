// Stand-in for a minified view's insets state: its owner with the state wrapper, if any, and the update posted when there is none.
package insetsstate

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap

class StateWrapper {
    val states = mutableListOf<WritableNativeMap>()

    fun updateState(state: WritableNativeMap) {
        states += state
    }
}

class InsetsStateOwner(val reactContext: ReactContext) {
    var stateWrapper: StateWrapper? = null
    var pendingInsets: android.graphics.Insets? = null
}

/** Keeps the insets on the owner until its state can take them. */
class InsetsStateUpdate(val owner: InsetsStateOwner, val insets: android.graphics.Insets, val reactContext: ReactContext) : Runnable {
    override fun run() {
        owner.pendingInsets = insets
    }
}
