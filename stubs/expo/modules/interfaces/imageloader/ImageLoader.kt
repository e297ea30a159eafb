// Stand-in for Expo's image loader interface (a module the host registers): a loads the image of a URL.
package expo.modules.interfaces.imageloader

import android.graphics.Bitmap
import java.util.concurrent.Future

interface ImageLoaderInterface {
    fun a(url: String): Future<Bitmap>
}
