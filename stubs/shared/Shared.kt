// Stand-in for minified shared types: an update check result and a provider of two values; the media session's debug log, future chaining, and listener callbacks.
package shared

abstract class CheckResult

class DualProvider(val first: Any?, val second: Any?, val kind: Int, val flag: Boolean)

object DebugLog {
    fun warn(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}

object FutureChains {
    /** The future of the function applied to the result. */
    fun transform(future: concurrent.PendingFuture, function: (Any?) -> Any?): concurrent.PendingFuture =
        concurrent.PendingFuture(future.future.thenApply(function))
}

interface ItemConsumer {
    fun accept(subject: Any?)
}

interface ListenerCall {
    fun invoke(argument: Any?)
}

interface IterationDoneEvent {
    fun applyTo(listener: Any?, flags: common.EventFlags)
}
