// Stand-in for a media library's row reader: column indices found once, each row read into asset metadata.
package columns

import android.database.Cursor
import cursors.getMediaType
import expo.modules.medialibrary.next.objects.query.Query
import expo.modules.medialibrary.next.records.AssetMetadata
import uris.contentUriOf

fun columnIndicesOf(cursor: Cursor) = ColumnIndices(cursor)

class ColumnIndices(cursor: Cursor) {
    private val index = assets.MediaStoreAssets.PROJECTION.associateWith { cursor.getColumnIndex(it) }

    fun read(row: Cursor): AssetRow {
        fun long(name: String) = index.getValue(name).takeIf { it >= 0 && !row.isNull(it) }?.let(row::getLong)
        val type = row.getMediaType(index.getValue("media_type"))
        return AssetRow(
            contentUriOf(row.getLong(index.getValue("_id")), type),
            row.getString(index.getValue("_display_name")), long("date_added"), long("date_modified"),
            long("width")?.toInt(), long("height")?.toInt(), long("orientation")?.toInt(), long("duration"),
            long("is_favorite") == 1L, type,
        )
    }
}

class AssetRow(
    val uri: android.net.Uri, val name: String?, val added: Long?, val modified: Long?, val width: Int?,
    val height: Int?, val orientation: Int?, val duration: Long?, val favorite: Boolean,
    val type: expo.modules.medialibrary.next.objects.wrappers.MediaType,
) {
    /** The metadata of this row; a quarter-turned asset reports its width and height swapped. */
    @Suppress("UNUSED_PARAMETER")
    fun toAsset(query: Query): AssetMetadata {
        val turned = orientation == 90 || orientation == 270
        return AssetMetadata(
            uri, added, duration, name, if (turned) width else height, if (turned) height else width, type,
            modified, favorite,
        )
    }
}
