// Stand-in for AndroidX's RecyclerView (minified members): its item animator, scrap recycler, animating views and the posted animation run.
package androidx.recyclerview.widget

import android.content.Context
import android.widget.FrameLayout
import recycler.ItemHolder
import recycler.StandardItemAnimator

class RecyclerView(context: Context) : FrameLayout(context) {
    /** Holds scrapped holders until they are taken back. */
    class Recycler {
        val scrap = mutableListOf<ItemHolder>()

        fun m(holder: ItemHolder) {
            scrap.remove(holder)
        }
    }

    @JvmField
    var A0: Any? = StandardItemAnimator()

    @JvmField
    val i = Recycler()

    val animatingViews = mutableListOf<android.view.View>()

    /** Keeps the holder's view while it animates. */
    fun f(holder: ItemHolder) {
        if (holder.itemView !in animatingViews) animatingViews += holder.itemView
    }

    /** Posts the run of the pending animations to the main thread. */
    fun T() {
        android.os.Handler(android.os.Looper.getMainLooper()).post { (A0 as? StandardItemAnimator)?.runPendingAnimations() }
    }
}
