// Stand-in for react-native-gesture-handler's package (renderer side of the React Native host).
package com.swmansion.gesturehandler

class RNGestureHandlerPackage : R4.x {
    companion object {
        @JvmStatic fun c() = Unit
    }
}
