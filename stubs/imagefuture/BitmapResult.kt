// Stand-in for the image library's one-shot bitmap future: a latch with the bitmap or the error.
package imagefuture

import android.graphics.Bitmap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

class BitmapResult {
    val latch = CountDownLatch(1)

    @Volatile
    var bitmap: Bitmap? = null

    @Volatile
    var error: ExecutionException? = null
}
