// Stand-in for the image cropper library's crop and thumbnail requests, results and bitmap helpers, handing on to android.graphics.
package cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.IOException

class BitmapSampled(val bitmap: Bitmap?, val sampleSize: Int)

class RotateBitmapResult(val bitmap: Bitmap?, val degrees: Int, val flipHorizontally: Boolean, val flipVertically: Boolean)

class ResultState(val bitmap: Bitmap?, val uri: Uri?, val error: Exception?, val sampleSize: Int)

/**
 * Only three options here, whereas the library's enum also has SAMPLING and RESIZE_FIT.
 */
enum class RequestSizeOptions { NONE, RESIZE_INSIDE, RESIZE_EXACT }

/** A crop of uri's image or of bitmap: cropPoints are x, y pairs in the original image. */
class BitmapRequest(
    val context: Context,
    val uri: Uri?,
    val bitmap: Bitmap?,
    val cropPoints: FloatArray,
    val degreesRotated: Int,
    val originalWidth: Int,
    val originalHeight: Int,
    val fixAspectRatio: Boolean,
    val aspectRatioX: Int,
    val aspectRatioY: Int,
    val requestedWidth: Int,
    val requestedHeight: Int,
    val flipHorizontally: Boolean,
    val flipVertically: Boolean,
    val resizeOptions: RequestSizeOptions,
    val onResult: (ResultState) -> Unit,
) {
    fun deliverResult(state: ResultState) = onResult(state)
}

class ThumbnailRequest(val context: Context, val uri: Uri, val requestedWidth: Int, val requestedHeight: Int, val onResult: (ThumbnailResult) -> Unit) {
    fun deliverResult(result: ThumbnailResult) = onResult(result)
}

class ThumbnailResult(
    val uri: Uri,
    val bitmap: Bitmap?,
    val sampleSize: Int,
    val degrees: Int,
    val flipHorizontally: Boolean,
    val flipVertically: Boolean,
    val error: Exception?,
)

object BitmapUtils {
    fun cropBitmap(
        context: Context, uri: Uri, cropPoints: FloatArray, degreesRotated: Int, originalWidth: Int, originalHeight: Int,
        fixAspectRatio: Boolean, aspectRatioX: Int, aspectRatioY: Int, requestedWidth: Int, requestedHeight: Int,
        flipHorizontally: Boolean, flipVertically: Boolean,
    ): BitmapSampled {
        val decoded = decodeSampledBitmap(context, uri, requestedWidth, requestedHeight)
        val bitmap = decoded.bitmap ?: throw IOException("Could not decode $uri")
        // The points are in the original image, which the decoded one may sample down.
        val scaled = FloatArray(cropPoints.size) {
            cropPoints[it] * if (it % 2 == 0) bitmap.width.toFloat() / originalWidth else bitmap.height.toFloat() / originalHeight
        }
        val cropped = cropBitmapObject(bitmap, scaled, degreesRotated, fixAspectRatio, aspectRatioX, aspectRatioY, flipHorizontally, flipVertically)
        return BitmapSampled(cropped.bitmap, decoded.sampleSize)
    }

    fun cropBitmapObject(
        bitmap: Bitmap, cropPoints: FloatArray, degreesRotated: Int, fixAspectRatio: Boolean, aspectRatioX: Int,
        aspectRatioY: Int, flipHorizontally: Boolean, flipVertically: Boolean,
    ): BitmapSampled {
        val xs = cropPoints.filterIndexed { i, _ -> i % 2 == 0 }
        val ys = cropPoints.filterIndexed { i, _ -> i % 2 == 1 }
        val left = xs.min().toInt().coerceIn(0, bitmap.width - 1)
        val top = ys.min().toInt().coerceIn(0, bitmap.height - 1)
        var width = (xs.max().toInt() - left).coerceIn(1, bitmap.width - left)
        var height = (ys.max().toInt() - top).coerceIn(1, bitmap.height - top)
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // The longer side gives way, so the crop stays inside the points.
            if (width * aspectRatioY > height * aspectRatioX) width = height * aspectRatioX / aspectRatioY
            else height = width * aspectRatioY / aspectRatioX
        }
        val matrix = Matrix()
        matrix.postRotate(degreesRotated.toFloat())
        matrix.postScale(if (flipHorizontally) -1f else 1f, if (flipVertically) -1f else 1f)
        return BitmapSampled(Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true), 1)
    }

    fun resizeBitmap(bitmap: Bitmap, requestedWidth: Int, requestedHeight: Int, options: RequestSizeOptions): Bitmap {
        if (options == RequestSizeOptions.NONE || requestedWidth <= 0 || requestedHeight <= 0) return bitmap
        if (options == RequestSizeOptions.RESIZE_EXACT) return Bitmap.createScaledBitmap(bitmap, requestedWidth, requestedHeight, true)
        val scale = minOf(requestedWidth.toFloat() / bitmap.width, requestedHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /** Decodes uri's image, halving its size while it stays at least the requested size. */
    fun decodeSampledBitmap(context: Context, uri: Uri, requestedWidth: Int, requestedHeight: Int): BitmapSampled {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) } ?: throw IOException("Could not open $uri")
        var sampleSize = 1
        while (requestedWidth > 0 && requestedHeight > 0 &&
            bounds.outWidth / (sampleSize * 2) >= requestedWidth && bounds.outHeight / (sampleSize * 2) >= requestedHeight
        ) sampleSize *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        return BitmapSampled(bitmap, sampleSize)
    }

    /** Turns bitmap upright by the EXIF orientation of uri's image. */
    fun orientateBitmap(bitmap: Bitmap, context: Context, uri: Uri): RotateBitmapResult {
        val orientation = try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
            else -> 0
        }
        val flipHorizontally = orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL || orientation == ExifInterface.ORIENTATION_TRANSPOSE
        val flipVertically = orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL || orientation == ExifInterface.ORIENTATION_TRANSVERSE
        if (degrees == 0) return RotateBitmapResult(bitmap, 0, flipHorizontally, flipVertically)
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return RotateBitmapResult(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true), degrees, flipHorizontally, flipVertically)
    }
}
