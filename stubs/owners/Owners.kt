// Stand-in for a minified owner of loaded entries that hands configuration changes on to its delegate once ready.
package owners

import android.content.ComponentCallbacks

class BillingOwner(val delegate: ComponentCallbacks) {
    val ready = Ready()
    val loaded = mutableListOf<String>()

    /** Loads text; with replace, it takes the place of what was loaded before. */
    fun load(text: String, replace: Boolean) {
        if (replace) loaded.clear()
        loaded += text
    }

    class Ready {
        var done = false

        fun l() {
            done = true
        }
    }
}
