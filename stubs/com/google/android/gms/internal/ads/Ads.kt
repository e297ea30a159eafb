// Stand-in for minified ads SDK names: flags, the native ad delegate, the timing and webview callbacks, and the background executor; and the native ad with its video holder and paid listener delegate.
package com.google.android.gms.internal.ads

/** A flag of the ads SDK with its default value. */
class v9_2(val key: String, val defaultValue: Any) {
    companion object {
        @JvmField val Ra = v9_2("webview_retry_enabled", false)
        @JvmField val Sa = v9_2("webview_retry_limit", 0)
    }
}

/** The native ad delegate that takes media content. */
fun interface Ea_2 {
    @Throws(android.os.RemoteException::class)
    fun F2(content: Any?)
}

/** Records ad timings, with and without a tag. */
interface HC {
    fun b(tag: String?, id: Int, startTime: Long)

    fun f(id: Int, startTime: Long)
}

/** A future's callback: q on success, u on failure. */
interface kw {
    fun q(result: Any?)

    fun u(throwable: Throwable?)
}

/** Runs ad work on a background thread. */
class Af_2 private constructor() {
    private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()

    fun b(task: java.util.concurrent.Callable<Any?>): async.PendingTask = async.PendingTask(executor.submit(task))

    companion object {
        @JvmField
        val a = Af_2()
    }
}

/** The video delegate's controller handle (c). */
fun interface ya_2 {
    @Throws(android.os.RemoteException::class)
    fun c(): Any?
}

class VideoController {
    var attached: Any? = null
    var callbacks: Any? = null

    fun attach(handle: Any?) {
        attached = handle
    }

    fun setLifecycleCallbacks(callbacks: Any?) {
        this.callbacks = callbacks
    }
}

class VideoHolder(val controller: VideoController, val delegate: ya_2)

/** Where the native ad's paid listener is set (C1). */
class NativeAdDelegate {
    var paidListener: Any? = null

    @Throws(android.os.RemoteException::class)
    fun C1(listener: Any?) {
        paidListener = listener
    }
}

/** A loaded native ad: its delegate (a) and its video, if any (f). */
class vd_2(private val video: VideoHolder?) {
    @JvmField val a = NativeAdDelegate()

    fun f(): VideoHolder? = video
}
