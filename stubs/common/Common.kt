// Stand-in for a minified media library's common types: a consumer, a listener event, a byte reader, a Play Billing answer with its listener, and a URI path resolver; and the player's event flags, timeline with its window, and track formats, groups, overrides and parameters.
package common

fun interface Consumer {
    fun accept(it: Any?)
}

fun interface Handler {
    fun invoke(listener: Any?)
}

class ParsableBytes(val data: ByteArray) {
    var position = 0

    fun bytesLeft(): Int = data.size - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readInt(): Int = (readUnsignedShort() shl 16) or readUnsignedShort()

    fun skipBytes(count: Int) {
        position += count
    }
}

/** A Play Billing answer: its response code and debug message. */
class BillingResult(val responseCode: Int, val debugMessage: String)

/** Hears a Play Billing answer. */
fun interface BillingResponseListener {
    fun onBillingResponse(result: BillingResult)
}

object ResourceResolver {
    /** The file path of uri: a file URI's own path, else the _data column that the resolver gives for it. */
    fun resolvePath(resolver: android.content.ContentResolver, uri: android.net.Uri): String? {
        if (uri.scheme == "file") return uri.path
        return resolver.query(uri, arrayOf("_data"), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
    }
}

class EventFlags(val flags: Set<Int>)

class PlaybackPlayer

class MediaItem(val mediaId: String?)

class TimelineWindow {
    lateinit var mediaItem: MediaItem
}

class PlaybackTimeline(val items: List<MediaItem>) {
    fun windowCount(): Int = items.size

    fun getWindow(index: Int, window: TimelineWindow, defaultPositionProjectionUs: Long): TimelineWindow =
        window.apply { mediaItem = items[index] }
}

class TrackFormat(val mimeType: String?)

class TrackGroupInfo(val key: Any, val type: Int)

class TrackOverride(val group: TrackGroupInfo, val trackIndices: List<Int>)

/** Overrides by their group's key. */
class TrackOverrides(val byKey: Map<Any, TrackOverride>) {
    fun isEmpty(): Boolean = byKey.isEmpty()

    fun valueView(): Collection<TrackOverride> = byKey.values
}

class TrackParameters(val overrides: TrackOverrides) {
    fun buildUpon() = Builder(LinkedHashMap(overrides.byKey))

    class Builder(private val byKey: LinkedHashMap<Any, TrackOverride>) {
        fun clearOverrides() = apply { byKey.clear() }

        fun addOverride(override: TrackOverride) = apply { byKey[override.group.key] = override }

        fun build() = TrackParameters(TrackOverrides(byKey))
    }
}
