// Stand-in for minified helpers: the error of a billing result, and the native ad load listener.
package helpers

object BillingErrors {
    fun fromResult(result: platform.BillingDialogResult): Exception =
        app.billing.BillingException("Billing response ${result.responseCode}: ${result.debugMessage}")
}

interface NativeAdListener {
    fun onNativeAdLoaded(nativeAd: com.google.android.gms.internal.ads.vd_2)
}
