// Stand-in for a minified media library's common types: a consumer, a listener event and a byte reader.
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
