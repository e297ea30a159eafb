// Stand-in for the screens library's stack header: a menu item click runs the action kept for it; and the header's two metrics.
package com.swmansion.rnscreens.gamma.stack.header

import android.view.MenuItem

object StackHeaderApplicator {
    @JvmStatic fun primaryHeaderMetric(source: kotlin.jvm.internal.A_2): Int = source.primaryMetric

    @JvmStatic fun secondaryHeaderMetric(source: kotlin.jvm.internal.A_2): Int = source.secondaryMetric

    /** False when no action is kept for the item. */
    @JvmStatic fun a(menuItems: Map<Any, *>, onClick: Function2<Any, Any, Unit>, item: MenuItem): Boolean {
        val action = menuItems[item] ?: return false
        onClick(item, action)
        return true
    }
}
