// Stand-in for the media library's network clock: the offset of server time from elapsed realtime, once it is synchronised.
package timing

object NetworkClock {
    @JvmField val LOCK = Any()
    @JvmField var initialized = false
    @JvmField var elapsedRealtimeOffsetMs = 0L
}
