// Stand-in for react-native-screens' tabs container (renderer side of the React Native host): a selects a tab.
package com.swmansion.rnscreens.gamma.tabs.container

class TabsContainer {
    var selectedTab: Int? = null

    companion object {
        @JvmStatic fun a(container: TabsContainer, tab: Int?) {
            container.selectedTab = tab
        }
    }
}
