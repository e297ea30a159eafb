/*
 * The file behind a URI.
 */
package app.uris

import android.net.Uri
import java.io.File

object UriFiles {
    fun toFile(uri: Uri): File? = uri.path?.let(::File)
}
