// Stand-in for a minified EXIF reader over a stream, handing on to android.media.ExifInterface.
package exifreader

import android.media.ExifInterface
import java.io.InputStream

class ExifReader(stream: InputStream) {
    private val exif = ExifInterface(stream)

    fun getAttribute(name: String): String? = exif.getAttribute(name)

    fun getAttributeInt(defaultValue: Int, name: String): Int = exif.getAttributeInt(name, defaultValue)

    fun getAttributeDouble(name: String, defaultValue: Double): Double = exif.getAttributeDouble(name, defaultValue)
}
