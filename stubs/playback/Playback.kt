// Stand-in for the media library's streaming source: its clock offset and manifest processing.
package playback

class StreamSource {
    var elapsedRealtimeOffsetMs = 0L
    /** The offsets each manifest processing ran with. */
    val processedOffsets = mutableListOf<Long>()

    fun processManifest(scheduleRefresh: Boolean) {
        processedOffsets += elapsedRealtimeOffsetMs
    }
}
