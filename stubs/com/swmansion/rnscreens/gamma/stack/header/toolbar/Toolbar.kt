// Stand-in for react-native-screens' toolbar menu element options (renderer side of the React Native host).
package com.swmansion.rnscreens.gamma.stack.header.toolbar

import com.swmansion.rnscreens.gamma.helpers.IconResolution

class StackHeaderToolbarMenuElementOptions {
    var icon: IconResolution? = null
}
