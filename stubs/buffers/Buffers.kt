// Stand-in for Expo's typed array buffer (a JS TypedArray seen from native code), backed by a ByteBuffer.
package buffers

import java.nio.ByteBuffer

class TypedBuffer(private val buffer: ByteBuffer) {
    fun length(): Int = buffer.capacity()

    // A view of the whole buffer from its start.
    fun toDirectBuffer(): ByteBuffer = buffer.duplicate().also { it.clear() }

    // Copies size bytes of bytes, from offset on, to the start of this buffer.
    fun write(bytes: ByteArray, offset: Int, size: Int) {
        buffer.duplicate().also { it.clear() }.put(bytes, offset, size)
    }
}
