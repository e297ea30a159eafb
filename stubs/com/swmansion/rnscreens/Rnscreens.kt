// Stand-in for react-native-screens (renderer side of the React Native host): its package, which gives no modules, and the search bar with its search view; and the stack fragment's insets handling.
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

class ScreenStackFragment {
    var insets: androidx.core.view.WindowInsetsCompat? = null

    companion object {
        @JvmStatic fun handleSheetInsets(sheet: com.swmansion.rnscreens.bottomsheet.SheetDelegate, view: android.view.View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
            sheet.insets = insets
            return insets
        }

        @JvmStatic fun handleFragmentInsets(fragment: ScreenStackFragment, view: android.view.View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
            fragment.insets = insets
            return insets
        }
    }
}
