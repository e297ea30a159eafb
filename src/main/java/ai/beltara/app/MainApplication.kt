/*
 * Sets up the app process: onCreate installs the HTTP client factory, picks the release level,
 * initialises SoLoader, applies feature-flag defaults and overrides, then notifies lifecycle
 * listeners. The React host is built lazily on first read from a fixed package list plus
 * FontWeightPackage and handlers from p0_2.z(), and stored in k_2.a so it is created at most once
 * while that field stays set. Configuration changes go to the same cached listener list.
 */
package ai.beltara.app

import L9.a_2
import Lc.D_2
import M5.b_2
import R2.F_2
import R2.p0_2
import R4.o_2
import R4.q_2
import R4.w_2
import R4.x
import Ra.k_2
import Z9.c_2
import android.app.Application
import android.content.res.Configuration
import android.util.Log
import com.appsflyer.reactnative.PCAppsFlyerPackage
import com.appsflyer.reactnative.RNAppsFlyerPackage
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import com.google.android.gms.internal.measurement.E1_2
import com.horcrux.svg.SvgPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.swmansion.worklets.WorkletsPackage
import e5.g_2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import pa.e_2
import zd.h_2

open class MainApplication : Application(), o_2 {

  /**
   * Nothing here runs until reactHost is first read; Kotlin's default lazy is synchronized, so
   * concurrent first reads share one result.
   */
  private val reactHostDelegate: Lazy<q_2> = lazy {
    val context = applicationContext
    val packages: MutableList<x> = ArrayList<x>(
      listOf<x>(
        b_2(),
        Zf.b_2(0),
        c_2(0),
        a_2(5),
        a_2(6),
        a_2(7),
        a_2(3),
        c_2(1),
        a_2(4),
        pa.a_2(),
        a_2(1),
        RNAppsFlyerPackage(),
        PCAppsFlyerPackage(),
        a_2(0),
        RNGestureHandlerPackage(),
        c_2(2),
        a_2(2),
        ReanimatedPackage(),
        Zf.b_2(1),
        RNScreensPackage(),
        SvgPackage(),
        c_2(3),
        WorkletsPackage()
      )
    )
    packages.add(FontWeightPackage())

    // Create the shared ReactHost once.
    if (k_2.a == null) {
      val hostHandlers = p0_2.z().flatMap { it.createReactNativeHostHandlers(context) }
      val hostDelegate = pa.d_2(WeakReference(context), packages, hostHandlers)
      val componentFactory = ComponentFactory().apply {
        DefaultComponentsRegistry.register(this)
      }

      for (reactNativeHostHandler in hostHandlers) {
        D_2.r(reactNativeHostHandler.a, false)
      }

      val reactHost = ReactHostImpl(context, hostDelegate, componentFactory)

      for (reactNativeHostHandler in hostHandlers) {
        D_2.m().o(WeakReference(reactHost))
        D_2.m().p(reactHost.f)
      }

      reactHost.r.add(e_2(hostHandlers))
      k_2.a = reactHost
    }
    k_2.a as q_2
  }

  override val reactHost: q_2
    get() = reactHostDelegate.value

  override val reactNativeHost: w_2
    get() = throw RuntimeException("You should not use ReactNativeHost directly in the New Architecture")

  override fun onCreate() {
    super.onCreate()

    val context = applicationContext
    // Use an HTTP client with a short connect timeout and DNS fallback for React Native networking.
    E1_2.c = ai.beltara.app.HappyEyeballsOkHttpClientFactory(context)

    Y4.a_2.a = try {
      // The literal upper-cases to STABLE; a name with no matching constant would throw
      // IllegalArgumentException and also end up as STABLE.
      U4.a_2.valueOf("stable".uppercase(Locale.ROOT))
    } catch (ex: IllegalArgumentException) {
      U4.a_2.STABLE
    }

    try {
      synchronized(SoLoader::class.java) {
        // The mapping is set under a lock on the SoLoader class and before SoLoader.init runs.
        SoLoader.o = OpenSourceMergedSoMapping.a
      }

      SoLoader.init(this, 0)
    } catch (e: IOException) {
      // An IOException during native setup is rethrown unchecked, so application creation fails.
      throw RuntimeException(e)
    }

    // If you opted-in for the New Architecture, we load the native entry point for this app.
    // Pick the feature flag defaults for the configured release level.
    when (Y4.a_2.a.ordinal) {
      0 -> e5.a_2.i(e5.f_2())
      1 -> e5.a_2.i(e5.e_2())
      2 -> e5.a_2.i(g_2())
      else -> throw h_2(0)
    }

    Y4.a_2.b = true
    Y4.c_2.m()
    setEdgeToEdgeFeatureFlagOn()

    // Override selected React Native feature flags
    val customFlags = object : e5.h_2() {
      override fun enablePreparedTextLayout(): Boolean {
        return true
      }
      override fun fixFindShadowNodeByTagRaceCondition(): Boolean {
        return true
      }
    }
    val previousFlags = e5.c_2()
    val errorMessage = ReactNativeFeatureFlagsCxxInterop.dangerouslyForceOverride(customFlags)
    e5.a_2.a = previousFlags
    // A non-null result means flags were read before the override; it is only logged and startup
    // continues.
    if (errorMessage != null) {
      Log.w("MainApplication", "RN feature flags accessed before override: $errorMessage")
    }

    // The listener list is built on first use and cached in F_2.i, so onCreate and
    // onConfigurationChanged share one list; here each listener's a receives the application.
    var hostDelegateList = F_2.i
    if (hostDelegateList == null) {
      hostDelegateList = p0_2.z().flatMap { it.createApplicationLifecycleListeners(this@MainApplication) }
      F_2.i = hostDelegateList
    }
    hostDelegateList.forEach { it.a(this@MainApplication) }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    var hostDelegateList = F_2.i
    // Builds and caches the list itself if it is still unset, then calls b on each listener.
    if (hostDelegateList == null) {
      hostDelegateList = p0_2.z().flatMap { it.createApplicationLifecycleListeners(this@MainApplication) }
      F_2.i = hostDelegateList
    }
    hostDelegateList.forEach { it.b() }
  }
}
