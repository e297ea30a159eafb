// Stand-in for AndroidX's splash screen entry (minified): the splash screen of an activity.
package z9

import L0.E_2
import android.app.Activity

class c_2(activity: Activity) {
    /** The splash screen's implementation. */
    @JvmField val e: Any = E_2(activity)
}
