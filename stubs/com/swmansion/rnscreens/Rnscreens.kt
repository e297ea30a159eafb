// Stand-in for react-native-screens (renderer side of the React Native host): its package, which gives no modules, and the search bar with its search view.
package com.swmansion.rnscreens

class RNScreensPackage : R4.x

/** A search bar; f sets the platform search view it shows. */
class SearchBarView {
    var searchView: CustomSearchView? = null

    companion object {
        @JvmStatic fun f(view: SearchBarView, searchView: CustomSearchView) {
            view.searchView = searchView
        }
    }
}

class CustomSearchView(val query: String = "")
