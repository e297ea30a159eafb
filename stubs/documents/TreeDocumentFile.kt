// Stand-in for AndroidX's document file under a tree URI.
package documents

import android.content.Context
import android.net.Uri

class TreeDocumentFile(val parent: TreeDocumentFile?, val context: Context, val uri: Uri)
