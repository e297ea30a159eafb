// Stand-in for react-native-screens' sheet delegate: the insets it was last given.
package com.swmansion.rnscreens.bottomsheet

class SheetDelegate {
    var insets: androidx.core.view.WindowInsetsCompat? = null
}
