// Stand-in for the image library's bitmap result callback.
package bitmaps

import android.graphics.Bitmap

interface BitmapCallback {
    fun setBitmapResult(bitmap: Bitmap)

    fun setError(e: Exception?)
}
