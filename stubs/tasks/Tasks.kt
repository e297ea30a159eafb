// Stand-in for minified task blocks: a launch block keyed by kind, a crop delivery, a resource request and a URI deleter; and the task success, failure and completion listeners.
package tasks

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Kind 3 reports the exception that the bundle provider was built with. */
class LaunchBlock(val owner: Any, val exception: Exception, val continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 3) Log.e("UpdatesBundleProvider", "Updates failed to start", exception)
    }
}

/** Hands a finished crop to its request: the resized bitmap and the crop's sample size. */
class ThumbnailJob(
    val request: cropper.BitmapRequest,
    val bitmap: android.graphics.Bitmap,
    val result: cropper.BitmapSampled,
    val continuation: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = request.deliverResult(cropper.ResultState(bitmap, null, null, result.sampleSize))
}

/** A request on a content resource: the context it runs in and the permission check it needs. */
class ResourceRequest(val contextRef: java.lang.ref.WeakReference<android.content.Context>, val access: access.AccessChecker)

/** Deletes content URIs through a resolver. */
class UriDeleter(val resolver: android.content.ContentResolver) {
    fun delete(uris: List<*>) = uris.forEach { resolver.delete(it as android.net.Uri, null, null) }
}

class UriDeleteTarget(val deleter: UriDeleter)

interface SuccessCallback {
    fun onSuccess(result: Any?)
}

interface FailureCallback {
    fun onFailure(exception: Exception)
}

interface DoneCallback {
    fun onDone()
}
