// Stand-in for React Native's core host types (ReactApplication, ReactHost, ReactPackage, ReactActivity and its delegate).
package R4

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** The application that owns the React host. */
interface o_2 {
    val reactHost: q_2
    val reactNativeHost: w_2
}

/** A React host: runs the JS app from the packages it was built from. */
interface q_2 {
    val packages: List<x>
}

/** The old-architecture host, unused in the new architecture. */
abstract class w_2

/** A React package: hands native modules to the host; none unless overridden. */
interface x {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
}

/** Renders one React component through its delegate. */
open class m(val activity: Activity, val mainComponentName: String?) {
    /** The component the host was asked to render, set by onCreate. */
    var loadedComponentName: String? = null

    open fun onCreate(savedInstanceState: Bundle?) {
        loadedComponentName = mainComponentName
    }
}

/** An activity that hosts a React component through its delegate. */
abstract class j_2 : Activity() {
    lateinit var reactActivityDelegate: m

    open fun getMainComponentName(): String? = null

    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    val mainComponentName: String?
        @JvmName("mainComponentNameValue") get() = getMainComponentName()

    open fun createReactActivityDelegate(): m = m(this, mainComponentName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reactActivityDelegate = createReactActivityDelegate()
        reactActivityDelegate.onCreate(savedInstanceState)
    }

    override fun onBackPressed() = invokeDefaultOnBackPressed()

    open fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }
}
