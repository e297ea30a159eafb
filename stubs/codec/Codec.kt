// Stand-in for a minified media codec selector: decoder descriptions, scoring and MIME type helpers.
package codec

import media.TrackFormat

fun interface ScoreProvider {
    fun takeInt(value: Any?): Int
}

class DecoderInfo(val name: String, val mimeType: String, val supportedCodecs: Set<String>, val adaptive: Boolean) {
    // A format without codecs, or a decoder that names none, is supported.
    fun isFormatSupported(format: TrackFormat, checkPerformance: Boolean): Boolean =
        format.codecs == null || supportedCodecs.isEmpty() || format.codecs in supportedCodecs

    // Audio always fits; video needs an adaptive decoder when the format names codecs.
    fun isCompatible(format: TrackFormat): Boolean =
        format.mimeType?.startsWith("audio/") == true || format.codecs == null || adaptive
}

object CodecUtil {
    // The MIME type of a decoder that can also play the format, or null.
    fun alternativeMimeType(format: TrackFormat): String? = when (format.mimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> if (format.codecs?.startsWith("dvav") == true) "video/avc" else "video/hevc"
        else -> null
    }
}
