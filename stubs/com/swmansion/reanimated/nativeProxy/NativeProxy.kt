// Stand-in for Reanimated's pseudo selector callback.
package com.swmansion.reanimated.nativeProxy

fun interface PseudoSelectorCallback {
    fun onChange(active: Boolean)
}
