// Stand-in for the ads SDK's native ad view, holding the delegate it hands media content to, if any.
package nativead

import com.google.android.gms.internal.ads.Ea_2

class NativeAdHost(val adDelegate: Ea_2?)
