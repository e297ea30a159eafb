// Stand-in for the media library's request to write the media at the given URIs.
package mediawrite

import android.net.Uri
import java.io.Serializable

class WriteRequest(val uris: List<Uri>) : Serializable
