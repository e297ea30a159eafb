// Stand-in for AndroidX's drawer layout: drawers are children with left or right gravity, each with a lock mode and an open state.
package drawer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class DrawerLayoutView(context: Context) : FrameLayout(context) {
    val lockModes = HashMap<View, Int>()
    val openDrawers = mutableSetOf<View>()

    fun lockMode(view: View?): Int = lockModes[view] ?: 0

    fun closeDrawer(view: View?) {
        openDrawers.remove(view)
    }

    companion object {
        @JvmStatic
        fun isDrawerView(view: View?): Boolean {
            val gravity = (view?.layoutParams as? FrameLayout.LayoutParams)?.gravity ?: return false
            val horizontal = Gravity.getAbsoluteGravity(gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT
        }
    }
}
