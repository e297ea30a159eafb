// Stand-in for a minified media player library's state, listener and value types, and its log.
package media

class TrackFormat(val mimeType: String?, val codecs: String? = null)

class TrackInfo(val groups: List<Any?>)

class StreamInfo(val name: String?)

class ItemMetadata(val title: String?)

class PlaybackParams(val speed: Float)

class Payload(val bytes: ByteArray)

class MediaState {
    val values = HashMap<String, Any?>()
}

interface PlayerListener {
    fun onTrackInfo(info: TrackInfo)
    fun onStreamInfo(info: StreamInfo)
    fun onSubtitles(subtitles: text.Subtitles)
    fun onStatus(status: Int)
    fun onItemMetadata(metadata: ItemMetadata)
}

object MediaLog {
    fun error(tag: String, message: String, throwable: Throwable?) {
        android.util.Log.e(tag, message, throwable)
    }
}
