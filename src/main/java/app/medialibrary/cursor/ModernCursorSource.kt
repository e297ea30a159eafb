/*
 * Queries the media store on Android 11 and newer, where the selection, its arguments and the sort
 * order travel as query arguments in a Bundle; older releases use the plain arguments of its base.
 */
package app.medialibrary.cursor

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import cursors.mediaSelection
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import legacy.LegacyCursorSource

class ModernCursorSource(
  uri: Uri,
  sortOrder: String?,
  types: List<MediaType>?,
  selection: String?,
  selectionArgs: Array<String>?,
) : LegacyCursorSource(uri, sortOrder, types, selection, selectionArgs) {
  override fun query(projection: Array<String>, resolver: ContentResolver): Cursor {
    val args = Bundle().apply {
      putString(ContentResolver.QUERY_ARG_SQL_SELECTION, mediaSelection(types, selection))
      putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
      putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
    }
    return resolver.query(uri, projection, args, null) ?: throw IllegalStateException("No cursor for $uri")
  }
}
