// Stand-in for AndroidX's splash screen installer from API 31, where the platform shows the splash screen.
package splashv31

import android.app.Activity
import splash.SplashInstaller

class SplashInstaller31(activity: Activity) : SplashInstaller(activity)
