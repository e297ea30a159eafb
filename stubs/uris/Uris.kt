// Stand-in for a media library's content URI helper.
package uris

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import expo.modules.medialibrary.next.objects.wrappers.MediaType

/** The external media-store URI of asset [id] in the collection of its [type]. */
fun contentUriOf(id: Long, type: MediaType): Uri {
    val collection = when (type) {
        MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        MediaType.UNKNOWN -> MediaStore.Files.getContentUri("external")
    }
    return ContentUris.withAppendedId(collection, id)
}
