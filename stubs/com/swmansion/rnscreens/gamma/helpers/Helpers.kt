// Stand-in for react-native-screens' icon resolution (renderer side of the React Native host), and the resolver that hands a drawable to its callback by name.
package com.swmansion.rnscreens.gamma.helpers

class IconResolution(val uri: String?)

class IconResolver {
    val resolved = HashMap<String, android.graphics.drawable.Drawable>()

    companion object {
        @JvmStatic fun a(name: String, resolver: IconResolver, callback: (Any?) -> Unit, drawable: android.graphics.drawable.Drawable) {
            resolver.resolved[name] = drawable
            callback(drawable)
        }
    }
}
