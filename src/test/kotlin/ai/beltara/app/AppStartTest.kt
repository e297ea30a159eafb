/*
 * Robolectric tests of app startup. Creating the application and changing its configuration must
 * reach a registered lifecycle listener in order, and must leave one cached host with 24 packages
 * ending in FontWeightPackage. The main activity must load the "main" component and install a
 * splash condition with a 400 ms timeout. The font weight module must report 0. The network
 * client's DNS must fall back to a stored answer only while it is recent.
 */
package ai.beltara.app

import Ef.K_2
import R4.o_2
import android.app.Application
import android.content.res.Configuration
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.soloader.SoLoader
import com.google.android.gms.internal.measurement.E1_2
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  private val app get() = RuntimeEnvironment.getApplication()

  @Test fun appStartsAndBuildsOneHostThatRendersMain() {
    val heard = mutableListOf<String>()
    // The listener list is set before onCreate so it is in place when startup notifies it. The
    // test expects "a" from onCreate and then "b" from the configuration change.
    R2.F_2.i = listOf(object : R2.ApplicationLifecycleListener {
      override fun a(application: Application) { heard.add("a") }
      override fun b() { heard.add("b") }
    })
    app.onCreate()
    app.onConfigurationChanged(Configuration())
    assertEquals(listOf("a", "b"), heard)
    assertTrue(E1_2.c is HappyEyeballsOkHttpClientFactory && SoLoader.initialized)
    assertTrue(e5.a_2.provider is e5.g_2 && ReactNativeFeatureFlagsCxxInterop.overrides!!.enablePreparedTextLayout())
    // Reading reactHost twice must return the same instance, so the host is built once and then
    // kept.
    val host = (app as o_2).reactHost
    assertSame(host, (app as o_2).reactHost)
    assertEquals(24, host.packages.size)
    assertTrue(host.packages.last() is FontWeightPackage)

    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertEquals("main", activity.reactActivityDelegate.loadedComponentName)
    val splash = Gc.e_2.c!!.e as L0.E_2
    assertTrue(splash.installed)
    // The splash condition's timeout is expected to be exactly 400 ms.
    assertEquals(400L, (splash.condition as Gc.b_2).timeout)
    println("Started ${app.javaClass.name}; activity renders ${activity.reactActivityDelegate.loadedComponentName}; " +
      "host packages: ${host.packages.map { it.javaClass.name }}")
  }

  @Test fun fontWeightReadsZeroWhenUndefinedAndResourcesDropASetAdjustment() {
    var resolved: Any? = null
    val module = FontWeightModule(ReactApplicationContext(app))
    module.getFontWeightAdjustment(object : Promise { override fun resolve(value: Any?) { resolved = value } })
    assertEquals(0, resolved)
    assertEquals(0, module.getConstants()["fontWeightAdjustment"])
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The value set here is expected to read back as 0 from the activity's resources.
    activity.resources.configuration.fontWeightAdjustment = 300
    assertEquals(0, activity.resources.configuration.fontWeightAdjustment)
  }

  @Test fun dnsFallsBackToAFreshStoredAnswerOnly() {
    val client: K_2 = HappyEyeballsOkHttpClientFactory(app).createNewNetworkModuleClient()
    // The module client is expected to connect with an 8-second timeout.
    assertEquals(8_000L, client.connectTimeoutMillis)
    val dns = client.dns!!
    assertTrue(dns.lookup("localhost").isNotEmpty())
    val prefs = app.getSharedPreferences("okhttp_dns_lkg_cache", 0)
    // The stored answer sits under "ips_<host>" and "ts_<host>" with the current time. A host that
    // cannot resolve must then return 127.0.0.1.
    prefs.edit().putString("ips_no-such-host.invalid", "127.0.0.1").putLong("ts_no-such-host.invalid", System.currentTimeMillis()).commit()
    assertEquals("127.0.0.1", dns.lookup("no-such-host.invalid")[0].hostAddress)
    // Moves the stored timestamp 8 days back (8 × 86,400,000 ms). The same lookup must then throw
    // UnknownHostException, not return the old address.
    prefs.edit().putLong("ts_no-such-host.invalid", System.currentTimeMillis() - 8L * 86_400_000).commit()
    // The AssertionError fires only if the lookup returns. Only UnknownHostException is caught, so
    // any other outcome fails the test.
    try { dns.lookup("no-such-host.invalid"); throw AssertionError() } catch (e: UnknownHostException) {}
  }
}
