// Stand-in for the React Native promise that a module call settles.
package promise

interface PromiseHandle {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?, error: Throwable?)
}
