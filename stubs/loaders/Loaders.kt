// Stand-in for a minified image loader step: hands a thumbnail result to its request.
package loaders

import cropper.ThumbnailRequest
import cropper.ThumbnailResult
import kotlinx.coroutines.CoroutineScope

class ThumbnailLoader(val request: ThumbnailRequest, val result: ThumbnailResult, val continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = request.deliverResult(result)
}
