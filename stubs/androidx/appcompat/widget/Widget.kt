// Stand-in for minified classes named into AndroidX's widget package: one the data transport runtime makes from its providers, and the ads SDK's request builder, and the toolbar's menu item click listener.
package androidx.appcompat.widget

class E1_2(
    val context: Any?,
    val creationContext: Any?,
    val eventStore: Any?,
    val scheduler: Any?,
    val executor: Any?,
    val guard: Any?,
    val clock: Any?,
    val kind: Int,
)

/** The ad request builder: extras by adapter (e), test device ids (g), custom targeting (h), content URL (j) and neighboring URLs (k_3). */
class a0_2 {
    @JvmField val e = android.os.Bundle()
    @JvmField val g = HashSet<String>()
    @JvmField val h = android.os.Bundle()
    @JvmField var j: String? = null
    @JvmField val k_3 = ArrayList<String>()
}

interface x1_2 {
    fun onMenuItemClick(item: android.view.MenuItem): Boolean
}
