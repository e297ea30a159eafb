// Stand-in for the media library's ID3v2 decoder: the frames of a version 2.2, 2.3 or 2.4 tag, kept when the predicate accepts their id.
package id3

import mediameta.TagFrame
import mediameta.TagMetadata
import metadata.FramePredicate

class TagDecoder(private val predicate: FramePredicate?) {
    /** Null when the bytes hold no ID3v2 tag of a known version. */
    fun decode(size: Int, data: ByteArray): TagMetadata? {
        if (size < 10 || String(data, 0, 3, Charsets.ISO_8859_1) != "ID3") return null
        val major = data[3].toInt() and 0xFF
        if (major !in 2..4) return null
        val idLength = if (major == 2) 3 else 4
        val headerLength = if (major == 2) 6 else 10
        val frames = mutableListOf<TagFrame>()
        var position = 10
        while (position + headerLength <= size && data[position].toInt() != 0) {
            val id = String(data, position, idLength, Charsets.ISO_8859_1)
            val sizeAt = position + idLength
            val bits = if (major == 4) 7 else 8
            var frameSize = 0
            for (i in sizeAt until position + idLength + (if (major == 2) 3 else 4)) {
                frameSize = (frameSize shl bits) or (data[i].toInt() and 0xFF)
            }
            val start = position + headerLength
            if (start + frameSize > size) break
            if (predicate == null || predicate.evaluate(major, id)) {
                frames += TagFrame(id, data.copyOfRange(start, start + frameSize))
            }
            position = start + frameSize
        }
        return TagMetadata(frames)
    }
}
