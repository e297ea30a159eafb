/*
 * A module, the app context it runs in with the registry of module instances by interface, and
 * the error for a module that is not there.
 */
package app.modules

class ModuleRegistry {
    val instances = LinkedHashMap<Any?, Any?>()
}

class AppContext(val registry: ModuleRegistry = ModuleRegistry())

open class BaseModule(private val appContext: AppContext) {
    fun getAppContext(): AppContext = appContext
}

class MissingModuleException(message: String, cause: Throwable?) : IllegalStateException(message, cause)
