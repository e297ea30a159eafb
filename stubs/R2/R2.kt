// Stand-in for Expo's module registry glue: registered packages, their host handlers and lifecycle listeners.
package R2

import android.app.Application
import android.content.Context

/** Handles React host events for one package; a names its dev-support setting. */
open class ReactNativeHostHandler(@JvmField val a: Any? = null)

/** Hears the application's creation (a) and configuration changes (b). */
interface ApplicationLifecycleListener {
    fun a(application: Application)
    fun b()
}

/** A registered Expo package. */
interface Package {
    fun createReactNativeHostHandlers(context: Context): List<ReactNativeHostHandler> = emptyList()
    fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = emptyList()
}

object p0_2 {
    /** The registered packages. */
    @JvmField val packages = mutableListOf<Package>()

    @JvmStatic fun z(): List<Package> = packages.toList()
}

object F_2 {
    /** The cached lifecycle listener list. */
    @JvmField var i: List<ApplicationLifecycleListener>? = null
}
