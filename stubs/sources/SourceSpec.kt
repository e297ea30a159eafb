// Stand-in for the video library's media source to prepare.
package sources

import android.net.Uri

class SourceSpec(val uri: Uri)
