// Stand-in for Expo's splash screen controller (minified): keeps the splash until hidden or timed out.
package Gc

import L0.KeepOnScreenCondition
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.facebook.react.bridge.ReactMarker
import z9.c_2

object e_2 {
    /** The splash screen shown. */
    @JvmField var c: c_2? = null
    /** Whether the app asked to hide the splash screen. */
    @Volatile var hidden = false
    /** Hides the splash screen once the React content has appeared. */
    @JvmField val d = ReactMarker.MarkerListener { name, _, _ ->
        if (name == "CONTENT_APPEARED") hidden = true
    }
}

/** Keeps the splash screen until it is hidden or timeout milliseconds have passed. */
class b_2(val timeout: Long) : KeepOnScreenCondition {
    private val start = SystemClock.uptimeMillis()

    override fun shouldKeepOnScreen(): Boolean = !e_2.hidden && SystemClock.uptimeMillis() - start < timeout
}

/** Holds drawing of the content while the splash screen stays. */
class c_2(val content: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean = e_2.hidden
}

/** Follows the activity's lifecycle for the splash screen. */
class d_2(val activity: Activity, val application: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) application.unregisterActivityLifecycleCallbacks(this)
    }
}
