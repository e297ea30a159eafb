// Stand-in for the image library's animated drawable backend and the provider that creates one, and the list animator's item bounds.
package animation

import android.graphics.Rect
import animimage.AnimatedImageResult
import com.google.gson.internal.e_2

class AnimatedBackend(val util: e_2?, imageResult: AnimatedImageResult?, val bounds: Rect?, val downscale: Boolean) {
    val image: AnimatedImageResult = requireNotNull(imageResult)
}

interface BackendProvider {
    fun createAnimatedBackend(image: AnimatedImageResult?, rect: Rect?): AnimatedBackend
}

class HolderBounds(val left: Int, val top: Int)
