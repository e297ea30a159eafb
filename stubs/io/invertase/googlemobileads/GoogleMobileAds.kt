// Stand-in for the React Native ads module: its native ad, ad info, consent module and full-screen ad module with the events it sends.
package io.invertase.googlemobileads

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.internal.ads.vd_2

/** A native ad: the loaded ad (b) and the video lifecycle callbacks (d). */
class s {
    @JvmField var b: vd_2? = null
    @JvmField val d: Any = Any()
}

/** An ad's request id (a) and unit id (b). */
class i_2(@JvmField val a: Int, @JvmField val b: String)

class ReactNativeGoogleMobileAdsConsentModule(val consentStatus: String) {
    companion object {
        /** Resolves the promise with the module's consent status. */
        @JvmStatic fun g(module: ReactNativeGoogleMobileAdsConsentModule, promise: Promise) = promise.resolve(module.consentStatus)
    }
}

class ReactNativeGoogleMobileAdsFullScreenAdModule {
    val sent = mutableListOf<List<Any?>>()

    fun sendAdEvent(type: String, requestId: Int, adUnitId: String, error: WritableMap?, data: WritableMap?) {
        sent += listOf(type, requestId, adUnitId, error, data)
    }
}
