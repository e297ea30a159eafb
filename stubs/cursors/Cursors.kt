// Stand-in for a media library's cursor helpers: rows as a sequence, media type codes and the type filter.
package cursors

import android.database.Cursor
import expo.modules.medialibrary.next.objects.wrappers.MediaType

/** Moves through the remaining rows, handing out the cursor at each one. */
fun Cursor.asSequence(): Sequence<Cursor> = generateSequence { if (moveToNext()) this else null }

/** The media-store type code at [index]: 1 image, 2 audio, 3 video, anything else unknown. */
fun Cursor.getMediaType(index: Int): MediaType = when (if (isNull(index)) null else getInt(index)) {
    1 -> MediaType.IMAGE
    2 -> MediaType.AUDIO
    3 -> MediaType.VIDEO
    else -> MediaType.UNKNOWN
}

/** The selection that keeps [types] (all when null) and the caller's own [selection]. */
fun mediaSelection(types: List<MediaType>?, selection: String?): String? {
    val codeOf = mapOf(MediaType.IMAGE to 1, MediaType.AUDIO to 2, MediaType.VIDEO to 3)
    val codes = types?.map { codeOf[it] ?: 0 }
    val typeClause = codes?.joinToString(",", "media_type IN (", ")")
    return listOfNotNull(typeClause, selection).takeIf { it.isNotEmpty() }?.joinToString(" AND ") { "($it)" }
}
