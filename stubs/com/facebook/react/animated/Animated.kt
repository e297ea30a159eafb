// Stand-in for React Native's animated module (renderer side of the host): a adds each tag to the array.
package com.facebook.react.animated

import com.facebook.react.bridge.ReadableArrayBuilder

object NativeAnimatedModule {
    @JvmStatic fun a(tags: HashSet<Int>, builder: ReadableArrayBuilder) = tags.forEach { builder.add(it) }
}
