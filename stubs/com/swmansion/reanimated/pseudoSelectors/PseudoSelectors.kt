// Stand-in for Reanimated's pseudo selector manager: its callbacks by selector type and argument, and the size it last updated to.
package com.swmansion.reanimated.pseudoSelectors

import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback

class PseudoSelectorManager {
    val callbacks = HashMap<Pair<Int, Int>, PseudoSelectorCallback>()
    var size: Pair<Int, Int>? = null

    companion object {
        @JvmStatic fun f(manager: PseudoSelectorManager, type: Int, arg: Int, callback: PseudoSelectorCallback) {
            manager.callbacks[type to arg] = callback
        }

        @JvmStatic fun handleUpdate(manager: PseudoSelectorManager, width: Int, height: Int) {
            manager.size = width to height
        }
    }
}
