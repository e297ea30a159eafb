// Stand-in for a minified context helper: the context that a weak reference still holds.
package contexts

import android.content.Context
import java.lang.ref.WeakReference

object ContextUtils {
    fun requireContext(ref: WeakReference<Context>): Context = ref.get() ?: throw IllegalStateException("The context is gone")
}
