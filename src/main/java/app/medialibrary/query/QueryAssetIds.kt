/*
 * Queries the media store through a cursor source chosen by platform level and turns each row into
 * a list entry. The query object supplies the content resolver, URI, sort order and filters. Each
 * cursor is closed by use once read, and the scope's cancellation is checked once before any row
 * is read.
 */
package app.medialibrary.query

import android.os.Build
import app.medialibrary.cursor.ModernCursorSource
import assets.MediaStoreAssets
import columns.columnIndicesOf
import cursors.asSequence
import cursors.getMediaType
import expo.modules.medialibrary.next.objects.query.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import legacy.LegacyCursorSource
import uris.contentUriOf

/**
 * Runs [query] against the media store. Kind 0 reads only ids and media types,
 * any other kind reads the full asset projection.
 */
class QueryAssetIds(private val query: Query, private val kind: Int) {

  suspend fun invoke(scope: CoroutineScope): List<Any> {
    val types = query.V
    val contentResolver = query.w
    val contentUri = query.x
    val sortOrder = query.y

    // Android 11 (API R) and newer use ModernCursorSource; older releases fall back to
    // LegacyCursorSource with the same arguments.
    val cursorSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ModernCursorSource(contentUri, sortOrder, types, query.W, query.X)
    } else {
      LegacyCursorSource(contentUri, sortOrder, types, query.W, query.X)
    }

    return when (kind) {
      0 -> cursorSource.query(arrayOf("_id", "media_type"), contentResolver)
        .use { cursor ->
          scope.ensureActive()

          val keyIndex = cursor.getColumnIndexOrThrow("_id")
          val typeIndex = cursor.getColumnIndexOrThrow("media_type")
          // Rows are first gathered eagerly into content URIs, one per row, before mapping; an
          // empty cursor yields an empty list.
          buildList {
            while (cursor.moveToNext()) {
              val id = cursor.getLong(keyIndex)
              val type = cursor.getMediaType(typeIndex)
              add(contentUriOf(id, type))
            }
          }.map {
            query.i.b(it)
          }.toList()
        }
      else -> cursorSource.query(MediaStoreAssets.PROJECTION, contentResolver)
        .use { cursor ->
          scope.ensureActive()

          // Column indices are resolved once per cursor and reused for every row.
          val columns = columnIndicesOf(cursor)
          cursor.asSequence()
            .map { row -> columns.read(row) }
            .map { info -> info.toAsset(query) }
            .toList()
        }
    }
  }
}
