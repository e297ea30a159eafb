// Stand-in for react-native-screens' stack header config (renderer side of the React Native host): f sets a resolved icon; h sets a menu element's icon.
package com.swmansion.rnscreens.gamma.stack.header.config

import com.swmansion.rnscreens.gamma.helpers.IconResolution

class StackHeaderConfig {
    var icon: IconResolution? = null

    companion object {
        @JvmStatic fun f(config: StackHeaderConfig, icon: IconResolution) {
            config.icon = icon
        }

        @JvmStatic fun h(
            config: StackHeaderConfig,
            providerName: String,
            options: com.swmansion.rnscreens.gamma.stack.header.toolbar.StackHeaderToolbarMenuElementOptions,
            icon: IconResolution,
        ) {
            options.icon = icon
        }
    }
}
