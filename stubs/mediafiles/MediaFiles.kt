// Stand-in for a minified media library's file copy: writes a file's bytes to a content URI.
package mediafiles

import android.content.ContentResolver
import android.net.Uri
import java.io.File

class FileCopyTask(val file: File, val uri: Uri, val resolver: ContentResolver, val kind: Int) : () -> Long {
    override fun invoke(): Long = file.inputStream().use { input ->
        (resolver.openOutputStream(uri) ?: throw java.io.IOException("Could not open $uri")).use { input.copyTo(it) }
    }
}
