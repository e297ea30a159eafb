// Stand-in for Expo's React host glue (package list, host delegate, host event listener, activity delegate wrapper).
package pa

import R2.ReactNativeHostHandler
import R4.m
import R4.x
import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/** Expo's modules package: gives no native modules here. */
class a_2 : x

/** The host delegate: the context and the packages and handlers the host is built from. */
class d_2(val context: WeakReference<Context>, val packages: List<x>, val hostHandlers: List<ReactNativeHostHandler>)

/** Host event listener that hands host events on to the handlers. */
class e_2(val hostHandlers: List<ReactNativeHostHandler>)

/** Wraps the activity's delegate and hands its calls on to it. */
class k_2(activity: Activity, val delegate: m) : m(activity, delegate.mainComponentName) {
    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.onCreate(savedInstanceState)
        loadedComponentName = delegate.loadedComponentName
    }
}
