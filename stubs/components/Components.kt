// Stand-in for a minified library's component values: the content info wrapper and the session registry of app instances; and the instance container with its definitions and factories.
package components

import android.view.ContentInfo
import core.AppInstance

class ContentInfoWrapper(val info: ContentInfo)

/** One session entry per app instance, made on first request. */
object SessionRegistry {
    private val sessions = HashMap<AppInstance, Any>()

    fun forApp(app: AppInstance): Any = synchronized(sessions) { sessions.getOrPut(app) { Any() } }
}

fun interface InstanceFactory {
    fun resolveValue(instances: InstanceContainer): Any
}

class InstanceDefinition(val factory: InstanceFactory)

class InstanceContainer(private val instances: Map<Class<*>, Any>) {
    fun get(type: Class<*>): Any? = instances[type]
}
