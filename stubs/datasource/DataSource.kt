// Stand-in for the media library's data sources: one over a byte array, and the factory that makes them.
package datasource

interface DataSource {
    /** Reads up to length bytes into buffer; -1 at the end. */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
}

class ByteArraySource(private val data: ByteArray) : DataSource {
    private var position = 0

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (position == data.size) return -1
        val count = minOf(length, data.size - position)
        System.arraycopy(data, position, buffer, offset, count)
        position += count
        return count
    }
}

interface SourceFactory {
    fun createSource(): DataSource
}
