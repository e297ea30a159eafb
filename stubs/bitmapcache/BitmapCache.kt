// Stand-in for the image library's cache of bitmaps rendered for the frames around an anchor: shared bitmap references, the cache's positions and its renderer.
package bitmapcache

import android.graphics.Bitmap
import java.io.Closeable

/** A shared bitmap: each clone is one more holder, and the bitmap is recycled when the last one closes. */
class BitmapRef private constructor(val bitmap: Bitmap, private val holders: IntArray) : Closeable {
    constructor(bitmap: Bitmap) : this(bitmap, intArrayOf(1))

    private var closed = false

    fun clone(): BitmapRef = tryClone() ?: throw IllegalStateException("Reference is closed")

    fun tryClone(): BitmapRef? {
        if (closed) return null
        holders[0]++
        return BitmapRef(bitmap, holders)
    }

    override fun close() {
        if (closed) return
        closed = true
        if (--holders[0] == 0) bitmap.recycle()
    }
}

class CachedBitmap(val reference: BitmapRef) {
    var inUse = false
}

fun interface PositionMapper {
    fun positionAt(index: Int): Int
}

class BitmapFactory {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): BitmapRef = BitmapRef(Bitmap.createBitmap(width, height, config))
}

/** Renders frames by position into bitmaps; rendered keeps the positions in the order they were drawn. */
open class RenderedBitmapCache(val windowSize: Int, val renderablePositions: Set<Int>, val positionMapper: PositionMapper) {
    var anchorPosition = 0
    val bitmapsByPosition = LinkedHashMap<Int, CachedBitmap>()
    val bitmapFactory = BitmapFactory()
    var middlePosition = 0
    var isUpdating = true
    val rendered = mutableListOf<Int>()

    open fun renderFrame(position: Int, bitmap: BitmapRef) {
        bitmap.bitmap.eraseColor(position)
        rendered += position
    }
}
