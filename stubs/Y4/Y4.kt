// Stand-in for React Native's default new-architecture setup (release level, entry point, default activity delegate).
package Y4

import R4.m
import android.app.Activity

object a_2 {
    /** The release level the feature flag defaults are picked for. */
    @JvmField var a: U4.a_2 = U4.a_2.STABLE
    /** Whether Fabric is enabled. */
    @JvmField var b: Boolean = false
}

/** The default activity delegate: renders the component, with Fabric on or off. */
open class b_2(activity: Activity, mainComponentName: String?, val fabricEnabled: Boolean) : m(activity, mainComponentName)

object c_2 {
    var loaded = false

    /** Loads the new-architecture entry point. */
    @JvmStatic fun m() {
        loaded = true
    }
}
