// Stand-in for the purchase library's operation callback: hears an operation's outcome.
package operation

fun interface OperationCallback {
    fun onResult(result: Result<Any?>)

    companion object {
        /** Ends the operation of callback with error. */
        @JvmStatic fun fail(callback: OperationCallback, error: Throwable) = callback.onResult(Result.failure(error))
    }
}
