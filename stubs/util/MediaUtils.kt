// Stand-in for the media library's utilities: clamping, microseconds to milliseconds and the current time from an epoch offset.
package util

import android.os.SystemClock

object MediaUtils {
    /** The media library's unset time. */
    private const val TIME_UNSET = -9223372036854775807L

    fun clamp(value: Int, min: Int, max: Int): Int = maxOf(min, minOf(value, max))

    fun usToMs(timeUs: Long): Long = if (timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE) timeUs else timeUs / 1000

    /** Wall-clock milliseconds: elapsed realtime plus the offset when one is known. */
    fun nowMs(elapsedRealtimeEpochOffsetMs: Long): Long =
        if (elapsedRealtimeEpochOffsetMs == TIME_UNSET) System.currentTimeMillis() else SystemClock.elapsedRealtime() + elapsedRealtimeEpochOffsetMs
}
