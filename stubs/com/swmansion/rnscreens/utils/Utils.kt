// Stand-in for react-native-screens' dummy layout helper (renderer side of the React Native host).
package com.swmansion.rnscreens.utils

object ScreenDummyLayoutHelper {
    @JvmStatic fun a() = Unit

    @JvmStatic fun b() = Unit

    @JvmStatic fun c() = Unit
}
