// Stand-in for a minified media library's EXIF tag table: each entry pairs a value type with a tag name.
package exif

import android.media.ExifInterface

object ExifTagTable {
    val tags = arrayOf(
        arrayOf("string", ExifInterface.TAG_MAKE),
        arrayOf("string", ExifInterface.TAG_MODEL),
        arrayOf("string", ExifInterface.TAG_DATETIME),
        arrayOf("int", ExifInterface.TAG_ORIENTATION),
        arrayOf("int", ExifInterface.TAG_IMAGE_WIDTH),
        arrayOf("int", ExifInterface.TAG_IMAGE_LENGTH),
        arrayOf("double", ExifInterface.TAG_F_NUMBER),
        arrayOf("double", ExifInterface.TAG_EXPOSURE_TIME),
    )
}
