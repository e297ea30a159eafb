// Stand-in for the video library's source description made from its props.
package props

import android.net.Uri

class SourceDescriptor(val uri: Uri?, val cacheConfig: Any?, val allowingCellular: Boolean)
