// Stand-in for expo-media-library's records handed between native code and JS (plain data holders).
package expo.modules.medialibrary.next.records

import android.net.Uri
import expo.modules.medialibrary.next.objects.wrappers.MediaType

data class AssetMetadata(
    var id: Uri,
    var creationTime: Long?,
    var duration: Long?,
    var filename: String?,
    var height: Int?,
    var width: Int?,
    var mediaType: MediaType,
    var modificationTime: Long?,
    var isFavorite: Boolean?,
)

data class Location(var latitude: Double?, var longitude: Double?)

data class Shape(var width: Int, var height: Int)

/** An asset field that can be sorted on, with its media-store column. */
enum class AssetField(val column: String) {
    CREATION_TIME("date_added"),
    MODIFICATION_TIME("date_modified"),
    DURATION("duration"),
    WIDTH("width"),
    HEIGHT("height"),
}

data class SortDescriptor(var key: AssetField, var ascending: Boolean) {
    /** The media-store sort text, such as "date_added DESC". */
    fun toMediaStoreQueryString(): String = key.column + if (ascending == false) " DESC" else " ASC"
}
