// Stand-in for react-native-screens' tabs container (renderer side of the React Native host): a selects a tab; and the navigation state updates, their rejections and the observers told of them.
package com.swmansion.rnscreens.gamma.tabs.container

class TabsContainer {
    var selectedTab: Int? = null

    companion object {
        @JvmStatic fun a(container: TabsContainer, tab: Int?) {
            container.selectedTab = tab
        }
    }
}

class TabsNavigationState(val selectedKey: String)

class TabsNavigationStateUpdateRequest(val key: String)

enum class TabsNavigationStateRejectionReason { STALE_STATE, UNKNOWN_KEY }

fun interface TabsNavigationStateObserver {
    fun onUpdateRejected(state: TabsNavigationState, request: TabsNavigationStateUpdateRequest, reason: TabsNavigationStateRejectionReason)
}

object TabsNavigationStateObserverRegistry {
    @JvmStatic fun c(state: TabsNavigationState, request: TabsNavigationStateUpdateRequest, reason: TabsNavigationStateRejectionReason, observer: TabsNavigationStateObserver) =
        observer.onUpdateRejected(state, request, reason)
}
