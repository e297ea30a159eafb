// Stand-in for expo-media-library's asset query: what to ask the media store and how to wrap each asset.
package expo.modules.medialibrary.next.objects.query

import android.content.ContentResolver
import android.net.Uri
import expo.modules.medialibrary.next.objects.wrappers.MediaType

/** Wraps one asset's content URI into the entry handed back to JS. */
fun interface AssetFactory {
    fun b(uri: Uri): Any
}

/** V: media types kept (null keeps all), w: resolver, x: URI, y: sort order, W/X: selection and its arguments. */
class Query(
    @JvmField val V: List<MediaType>?,
    @JvmField val w: ContentResolver,
    @JvmField val x: Uri,
    @JvmField val y: String?,
    @JvmField val W: String?,
    @JvmField val X: Array<String>?,
    @JvmField val i: AssetFactory,
)
