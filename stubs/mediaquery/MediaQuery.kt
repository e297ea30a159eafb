// Stand-in for a minified media library's request on one asset: its URIs, MIME type and permission check.
package mediaquery

import android.content.ContentResolver
import android.content.Context
import expo.modules.medialibrary.next.objects.wrappers.MediaType

class MediaRequest(val context: Context, val uri: Any?, val contentUri: Any?, val mimeType: String?, val access: Any?) {
    fun mediaType(): MediaType = when (mimeType?.substringBefore('/')) {
        "image" -> MediaType.IMAGE
        "video" -> MediaType.VIDEO
        "audio" -> MediaType.AUDIO
        else -> MediaType.UNKNOWN
    }

    fun resolver(): ContentResolver = context.contentResolver

    fun contentResolver(): ContentResolver = context.contentResolver
}
