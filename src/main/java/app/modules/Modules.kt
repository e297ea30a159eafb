/*
 * A module, the app context it runs in with the registry of module instances by interface, and
 * the error for a module that is not there.
 */
package app.modules

class ModuleRegistry {
    val instances = LinkedHashMap<Any?, Any?>()
}

/** The context modules currently run in, if any. */
class ContextHolder(var context: android.content.Context? = null) {
    fun currentContext(): android.content.Context? = context
}

class AppContext(val registry: ModuleRegistry = ModuleRegistry(), val contextHolder: ContextHolder = ContextHolder())

open class BaseModule(private val appContext: AppContext) {
    fun getAppContext(): AppContext = appContext
}

class MissingModuleException(message: String, cause: Throwable?) : IllegalStateException(message, cause)
