// Stand-in for a minified Expo module holder: the module and the state its app context keeps.
package holders

class ContextHolder(val module: Module) {
    class Module(val appContext: AppContext)

    class AppContext(@JvmField val m: Any?)
}
