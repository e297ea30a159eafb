// Stand-in for React Native's appearance module: the color scheme it is told to use.
package com.facebook.react.modules.appearance

object AppearanceModule {
    @JvmField var colorScheme: String? = null

    @JvmStatic fun a(scheme: String) {
        colorScheme = scheme
    }
}
