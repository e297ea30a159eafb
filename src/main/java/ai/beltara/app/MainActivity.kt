/*
 * Hosts the React Native component named "main", installing the Expo splash screen and its hide
 * listener before the superclass's creation runs. It also rewrites the resource configuration when
 * a font weight adjustment is set, and changes back-press handling up to Android 11.
 */
package ai.beltara.app

import Gc.d_2
import Gc.e_2
import L0.E_2
import R4.j_2
import R4.m
import Y4.a_2
import Y4.b_2
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReactMarker
import expo.modules.splashscreen.SplashScreenOptions
import pa.k_2
import z9.c_2

class MainActivity : j_2() {

  override fun getMainComponentName(): String = "main"

  override fun createReactActivityDelegate(): m {
    return k_2(
      this,
      object : b_2(
        this,
        mainComponentName,
        a_2.b
      ) {})
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    //Expo SplashScreen initialization
    val splashScreen = c_2(this)
    (splashScreen.e as E_2).a()

    // The splash screen is kept in e_2.c, which the block below reads back null-safely.
    e_2.c = splashScreen

    ReactMarker.addListener(e_2.d)
    val content = findViewById<View>(android.R.id.content)
    content.viewTreeObserver.addOnPreDrawListener(Gc.c_2(content))
    val splashScreenOptions = SplashScreenOptions()

    e_2.c?.let {
      // The timeout comes from a freshly built SplashScreenOptions, so its default duration
      // applies.
      val timeout: Long = splashScreenOptions.duration
      val hideListener = Gc.b_2(timeout)
      (it.e as E_2).d(hideListener)
    }

    // Register extra activity lifecycle callbacks on API levels 31 to 33.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
      application.registerActivityLifecycleCallbacks(d_2(this, application))
    }

    // The superclass receives null rather than savedInstanceState, so it restores no saved state,
    // and it runs only after the splash setup above.
    super.onCreate(null)
  }

  override fun getResources(): Resources {
    val res = super.getResources()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val config: Configuration = res.configuration
      // getResources can be called many times; a zero adjustment skips the update, so the
      // configuration changes only while an adjustment is set.
      if (config.fontWeightAdjustment != 0) {
        S0.b_2.t(config)
        res.updateConfiguration(config, res.displayMetrics)
      }
    }
    return res
  }

  /**
   * Up to Android 11, a root activity is moved to the back instead of being
   * finished.
   */
  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    super.invokeDefaultOnBackPressed()
  }
}
