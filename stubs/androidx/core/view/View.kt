// Stand-in for AndroidX core's minified content info compat: its builder and the built value.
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
