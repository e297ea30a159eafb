/*
 * A media store row read into an asset, and the column indexes it is read with.
 */
package app.medialibrary

class ColumnIndexes(
    val id: Int,
    val name: Int,
    val creationTime: Int,
    val modificationTime: Int,
    val width: Int,
    val height: Int,
    val orientation: Int,
    val duration: Int?,
    val mediaType: Int,
    val favorite: Int?,
)

data class FileAsset(
    val id: Long,
    val name: String,
    val creationTime: Long?,
    val modificationTime: Long?,
    val width: Int?,
    val height: Int?,
    val orientation: Int?,
    val duration: Long?,
    val mediaType: Int?,
    val favorite: Int?,
)
