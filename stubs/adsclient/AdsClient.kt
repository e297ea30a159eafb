// Stand-in for the ads SDK's client: its flag store, the adapter status and status holder, and the media content wrapper.
package adsclient

import admedia.MediaContent
import com.google.android.gms.internal.ads.v9_2

class AdapterStatus

class StatusHolder

/** Wraps the content handed to the native ad delegate. */
class MediaContentImpl(val mediaContent: Any?) : MediaContent

/** Flag values: an override when one is set, else the flag's default. */
class Flags {
    val overrides = HashMap<v9_2, Any>()

    fun read(flag: v9_2): Any = overrides[flag] ?: flag.defaultValue
}

class AdsClient {
    val flags = Flags()

    companion object {
        @JvmField
        var instance = AdsClient()
    }
}
