// Stand-in for the in-app purchase library's operation callback: its result or error.
package purchase

class OperationCallback {
    var result: Any? = null
    var error: Throwable? = null

    companion object {
        fun resolve(callback: OperationCallback, value: Any?) {
            callback.result = value
        }

        fun reject(callback: OperationCallback, error: Throwable) {
            callback.error = error
        }
    }
}
