// Stand-in for the image library's animated factory: its drawable helper, made on first use, and the downscale flag.
package com.facebook.fresco.animation.factory

import com.google.gson.internal.e_2

class AnimatedFactoryV2Impl(@JvmField val d: Boolean) {
    @JvmField
    var g: e_2? = null
}
