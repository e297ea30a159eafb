/*
 * Reads bytes from a stream.
 */
package app.io

import java.io.InputStream

class DataReader(private val stream: InputStream) {
    fun read(buffer: ByteArray, offset: Int, length: Int): Int = stream.read(buffer, offset, length)
}
