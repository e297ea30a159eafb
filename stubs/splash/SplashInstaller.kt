// Stand-in for AndroidX's splash screen installer: installing marks the activity's splash screen as shown.
package splash

import android.app.Activity

open class SplashInstaller(val activity: Activity) {
    var installed = false

    open fun install() {
        installed = true
    }
}
