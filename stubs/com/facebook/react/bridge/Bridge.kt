// Stand-in for React Native's bridge classes (host runtime), its readable values and color prop conversion; and writable maps; native arrays and maps, and the native modules queue.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper

class ModuleSpec(val type: Class<*>?, val name: String?, val provider: () -> Any?) {
    companion object {
        @JvmStatic fun viewManagerSpec(provider: () -> Any?): ModuleSpec = ModuleSpec(null, null, provider)
    }
}

object UiThreadUtil {
    // The handler of the UI (main) thread.
    @JvmStatic fun a(): Handler = Handler(Looper.getMainLooper())
}

/** A native module handed to the JS app. */
interface NativeModule {
    fun getName(): String
}

/** The application context of the React host. */
class ReactApplicationContext(base: Context) : ReactContext(base)

/** A React context: the activity it was last resumed with. */
open class ReactContext(base: Context) : ContextWrapper(base) {
    var resumedActivity: android.app.Activity? = null

    fun onHostResume(activity: android.app.Activity?) {
        resumedActivity = activity
    }

    /** Runs the work on the native modules queue: a single background thread. */
    fun runOnNativeModulesQueueThread(runnable: Runnable) {
        nativeModulesQueue.execute(runnable)
    }

    companion object {
        val nativeModulesQueue: java.util.concurrent.ExecutorService = java.util.concurrent.Executors.newSingleThreadExecutor()
    }
}

/** Builds a JS array from the values added to it. */
class ReadableArrayBuilder {
    val values = mutableListOf<Any?>()

    fun add(value: Any?) {
        values += value
    }
}

/** A native module with the host's application context; constants are read once by JS. */
abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule {
    open fun getConstants(): Map<String, Any?>? = null
}

/** Marks a method JS may call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

/** Gives a result to a JS promise. */
fun interface Promise {
    fun resolve(value: Any?)
}

/** Hands the host's startup markers to the listeners added. */
object ReactMarker {
    fun interface MarkerListener {
        fun logMarker(name: String, tag: String?, instanceKey: Int)
    }

    val listeners = mutableListOf<MarkerListener>()

    @JvmStatic fun addListener(listener: MarkerListener) {
        listeners.add(listener)
    }
}

/** A JS function handed to native code, called back with its arguments. */
fun interface Callback {
    fun invoke(vararg args: Any?)
}

interface ReadableArray

interface ReadableMap {
    fun getString(name: String): String?
}

/** A prop value whose type is read when it is used. */
class DynamicFromObject(val value: Any?)

object ColorPropConverter {
    /** A number prop is the color itself; anything else gives the default. */
    fun getColor(value: Any?, context: android.content.Context, defaultInt: Int): Int = (value as? Number)?.toInt() ?: defaultInt
}

class WritableMap {
    val values = LinkedHashMap<String, Any?>()

    fun putDouble(key: String, value: Double) {
        values[key] = value
    }

    fun putString(key: String, value: String?) {
        values[key] = value
    }
}

object Arguments {
    fun createMap() = WritableMap()
}

class NativeArray(val values: List<Any?>)

class WritableNativeMap {
    val values = LinkedHashMap<String, Any?>()

    fun putDouble(key: String, value: Double) {
        values[key] = value
    }
}
