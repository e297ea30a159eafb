// Stand-in for a media library's media-store query before Android 11: selection and sort order as plain arguments.
package legacy

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import cursors.mediaSelection
import expo.modules.medialibrary.next.objects.wrappers.MediaType

open class LegacyCursorSource(
    protected val uri: Uri,
    protected val sortOrder: String?,
    protected val types: List<MediaType>?,
    protected val selection: String?,
    protected val selectionArgs: Array<String>?,
) {
    open fun query(projection: Array<String>, resolver: ContentResolver): Cursor =
        resolver.query(uri, projection, mediaSelection(types, selection), selectionArgs, sortOrder)
            ?: throw IllegalStateException("No cursor for $uri")
}
