// Stand-in for react-native-screens' form sheet dimensions coordinator: the insets it was last given.
package com.swmansion.rnscreens.gamma.modals.formsheet

import android.view.View
import androidx.core.view.WindowInsetsCompat

class FormSheetDimensionsCoordinator {
    var insets: WindowInsetsCompat? = null

    companion object {
        @JvmStatic fun handleWindowInsets(coordinator: FormSheetDimensionsCoordinator, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            coordinator.insets = insets
            return insets
        }
    }
}
