// Stand-in for AndroidX core's minified content info compat: its builder and the built value; and window insets by type with their listener.
package androidx.core.view

import android.net.Uri
import android.os.Bundle

class f_2(val wrapper: components.ContentInfoWrapper)

interface c_2 {
    fun b(uri: Uri?)

    fun build(): f_2?

    fun d(flags: Int)

    fun setExtras(extras: Bundle?)
}

/** Insets by type bit; asking for several types gives the largest inset of each edge. */
class WindowInsetsCompat(val byType: Map<Int, android.graphics.Insets>) {
    fun getInsets(typeMask: Int): android.graphics.Insets =
        byType.filterKeys { it and typeMask != 0 }.values.fold(android.graphics.Insets.NONE) { a, b -> android.graphics.Insets.max(a, b) }

    companion object {
        @JvmField val CONSUMED = WindowInsetsCompat(emptyMap())
    }
}

fun interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(view: android.view.View, insets: WindowInsetsCompat): WindowInsetsCompat
}
