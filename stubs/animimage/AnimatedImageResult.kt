// Stand-in for the image library's decoded animated image: its frames, null until loaded.
package animimage

import android.graphics.Bitmap

class AnimatedImageResult(val frames: Array<Bitmap?>) {
    fun loadedCount(): Int = frames.count { it != null }

    fun cacheSize(): Int = frames.sumOf { it?.allocationByteCount ?: 0 }
}
