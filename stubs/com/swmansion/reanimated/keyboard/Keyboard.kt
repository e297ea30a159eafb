// Stand-in for Reanimated's window insets manager: the insets and size it was last given.
package com.swmansion.reanimated.keyboard

import android.view.View
import androidx.core.view.WindowInsetsCompat

class WindowsInsetsManager {
    var insets: WindowInsetsCompat? = null
    var size: Pair<Int, Int>? = null

    companion object {
        @JvmStatic fun handleWindowInsets(manager: WindowsInsetsManager, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            manager.insets = insets
            return insets
        }

        @JvmStatic fun handleInsetsChange(manager: WindowsInsetsManager, width: Int, height: Int) {
            manager.size = width to height
        }
    }
}
