// Stand-in for a minified media extractor's caption reader and its sample outputs, the input it peeks at and MPEG audio frame headers.
package extractor

fun interface SampleOutput {
    fun sample(timeUs: Long, data: ByteArray)
}

class CaptionReader(val outputs: Array<SampleOutput>)

/** An input read ahead without consuming it. */
interface PeekableInput {
    @Throws(java.io.EOFException::class)
    fun peekFully(target: ByteArray, offset: Int, length: Int)

    fun resetPeekPosition()

    fun advancePeekPosition(length: Int)
}

object FrameHeaders {
    private val BITRATES_V1 = arrayOf(
        intArrayOf(32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448),
        intArrayOf(32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384),
        intArrayOf(32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    )
    private val BITRATES_V2 = arrayOf(
        intArrayOf(32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256),
        intArrayOf(8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)
    )

    /** The byte length of the MPEG audio frame that the header starts, or -1 when it is no valid header. */
    fun frameSize(header: Int): Int {
        if (header and -0x200000 != -0x200000) return -1
        val version = (header ushr 19) and 3
        val layer = (header ushr 17) and 3
        val bitrateIndex = (header ushr 12) and 15
        val sampleRateIndex = (header ushr 10) and 3
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) return -1
        val mpeg1 = version == 3
        val sampleRate = intArrayOf(44100, 48000, 32000)[sampleRateIndex] / (if (mpeg1) 1 else if (version == 2) 2 else 4)
        val padding = (header ushr 9) and 1
        val layerIndex = 3 - layer
        val bitrate = 1000 * (if (mpeg1) BITRATES_V1[layerIndex] else BITRATES_V2[if (layerIndex == 0) 0 else 1])[bitrateIndex - 1]
        return when {
            layerIndex == 0 -> (12 * bitrate / sampleRate + padding) * 4
            layerIndex == 2 && !mpeg1 -> 72 * bitrate / sampleRate + padding
            else -> 144 * bitrate / sampleRate + padding
        }
    }
}
