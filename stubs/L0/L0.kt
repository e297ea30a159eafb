// Stand-in for AndroidX's splash screen (minified): installs the splash and keeps it while a condition holds.
package L0

import android.app.Activity

/** Says whether the splash screen stays on screen. */
fun interface KeepOnScreenCondition {
    fun shouldKeepOnScreen(): Boolean
}

class E_2(val activity: Activity) {
    var installed = false
    var condition: KeepOnScreenCondition = KeepOnScreenCondition { false }

    /** Installs the splash screen. */
    fun a() {
        installed = true
    }

    /** Keeps the splash screen on screen while the condition holds. */
    fun d(condition: KeepOnScreenCondition) {
        this.condition = condition
    }
}
