// Stand-in for the media library's streaming source (its clock offset and manifest processing), media items, playback speed, the player controls interface, and the timeline of a playlist with its reusable window.
package playback

class StreamSource {
    var elapsedRealtimeOffsetMs = 0L
    /** The offsets each manifest processing ran with. */
    val processedOffsets = mutableListOf<Long>()

    fun processManifest(scheduleRefresh: Boolean) {
        processedOffsets += elapsedRealtimeOffsetMs
    }
}

/** A media item: its id, duration (unset when unknown) and live, seekable and dynamic flags. */
class MediaEntry(
    val mediaId: String,
    val durationUs: Long = -9223372036854775807L,
    val live: Boolean = false,
    val seekable: Boolean = true,
    val dynamic: Boolean = false,
    val windowStartTimeMs: Long = -9223372036854775807L,
)

class SpeedParams(val speed: Float, val pitch: Float)

/** The window of one item, filled anew by each query. */
class TimelineWindow {
    var mediaItem: MediaEntry? = null
    var isDynamic = false
    var isSeekable = false
    var durationUs = -9223372036854775807L
    var windowStartTimeMs = -9223372036854775807L
    var epochOffsetMs = -9223372036854775807L
    private var live = false

    fun isLive(): Boolean = live

    fun set(item: MediaEntry): TimelineWindow = apply {
        mediaItem = item
        isDynamic = item.dynamic
        isSeekable = item.seekable
        durationUs = item.durationUs
        windowStartTimeMs = item.windowStartTimeMs
        live = item.live
    }
}

/** The playlist's windows in order; repeat mode 0 is off, 1 repeats one item and 2 repeats all. */
class Timeline(val items: List<MediaEntry>) {
    fun isEmpty(): Boolean = items.isEmpty()

    fun getWindow(index: Int, window: TimelineWindow, defaultPositionProjectionUs: Long): TimelineWindow = window.set(items[index])

    fun getNextIndex(index: Int, repeatMode: Int, shuffle: Boolean): Int = when {
        repeatMode == 1 -> index
        index < items.size - 1 -> index + 1
        repeatMode == 2 -> 0
        else -> -1
    }

    fun getPreviousIndex(index: Int, repeatMode: Int, shuffle: Boolean): Int = when {
        repeatMode == 1 -> index
        index > 0 -> index - 1
        repeatMode == 2 -> items.size - 1
        else -> -1
    }
}

interface PlayerControls {
    fun seekToItem(index: Int, positionMs: Long)
    fun isCommandAvailable(command: Int): Boolean
    fun seekToPosition(positionMs: Long)
    fun replaceItem(index: Int, item: MediaEntry)
    fun clearItems()
    fun getCurrentItem(): MediaEntry?
    fun moveItem(from: Int, to: Int)
    fun isCurrentItemDynamic(): Boolean
    fun seekToNext()
    fun appendItems(items: List<MediaEntry>)
    fun getBufferedPercentage(): Int
    fun setItem(item: MediaEntry)
    fun seekToDefaultPosition(index: Int)
    fun getContentDuration(): Long
    fun seekToNextItem()
    fun seekToCurrentDefault()
    fun isCurrentItemSeekable(): Boolean
    fun seekToPreviousItem()
    fun seekToPrevious()
    fun seekForward()
    fun setSpeed(speed: Float)
    fun seekBack()
    fun pause()
    fun isPlaying(): Boolean
    fun setItemWithPosition(item: MediaEntry, startPositionMs: Long)
    fun isCurrentItemLive(): Boolean
    fun removeItem(index: Int)
    fun replaceWithItem(item: MediaEntry)
    fun play()
    fun getLiveOffset(): Long
}
