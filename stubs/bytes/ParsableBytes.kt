// Stand-in for the media library's parsable byte array: big-endian reads at a position below a limit.
package bytes

class ParsableBytes(size: Int) {
    var data = ByteArray(size)
    @JvmField var position = 0
    @JvmField var limit = size

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun bytesLeft(): Int = limit - position

    /** Grows the buffer to at least size bytes, keeping its content. */
    fun resize(size: Int) {
        if (size > data.size) data = data.copyOf(size)
    }

    fun skipBytes(count: Int) {
        position += count
    }

    private fun next(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedInt24(): Int = (next() shl 16) or (next() shl 8) or next()

    fun readInt(): Int = (next() shl 24) or (next() shl 16) or (next() shl 8) or next()

    /** Four bytes of seven bits each, most significant first. */
    fun readSynchSafeInt(): Int = (next() shl 21) or (next() shl 14) or (next() shl 7) or next()
}
