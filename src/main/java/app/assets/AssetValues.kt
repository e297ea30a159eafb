/*
 * Turns an asset's raw column values into the values that its metadata reports.
 */
package app.assets

import expo.modules.medialibrary.next.records.Shape

object AssetValues {
    /** The shape as shown: width and height swap for a quarter turn; null unless both are known. */
    fun toShape(width: Int?, height: Int?, orientation: Int?): Shape? {
        if (width == null || height == null) return null
        return if (orientation == 90 || orientation == 270) Shape(height, width) else Shape(width, height)
    }

    /** Media store dates are in seconds; metadata reports milliseconds. */
    fun toCreationTime(seconds: Long?): Long? = seconds?.times(1000)

    fun toModificationTime(seconds: Long?): Long? = seconds?.times(1000)

    /** A duration is already in milliseconds; zero means none. */
    fun toDuration(milliseconds: Long?): Long? = milliseconds?.takeIf { it > 0 }

    fun toFavorite(favorite: Int?): Boolean = favorite == 1
}
