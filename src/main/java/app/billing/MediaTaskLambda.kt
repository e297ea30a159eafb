/*
 * Runs one of several suspend tasks chosen by an integer kind, packed into a single function
 * object that captures a subject and an extra argument. On invocation, the kind decides whether
 * the captured subject or the call's own argument feeds the task; run then dispatches on kind. The
 * tasks cover billing dialog display, file copying, flow bridging and emission, EXIF reading into
 * a Bundle, billing owner calls, URI and file deletion, bitmap cropping, thumbnail decoding and a
 * repeating emitter. Most branches return Unit; the dialog branch returns a Boolean and the EXIF
 * branch returns a Bundle.
 */
package app.billing

import access.AccessChecker
import app.tasks.SuspendAction
import android.app.Activity
import android.content.ContentResolver
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import common.BillingResponseListener
import common.ResourceResolver
import contexts.ContextUtils
import cropper.BitmapRequest
import cropper.BitmapUtils
import cropper.ResultState
import cropper.ThumbnailRequest
import cropper.ThumbnailResult
import errors.ArgumentException
import exif.ExifTagTable
import exifreader.ExifReader
import expo.modules.audio.BaseAudioPlayer
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import flow.FlowProducer
import flowsupport.SafeFlowCollector
import holders.ContextHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import loaders.ThumbnailLoader
import mediacache.CacheFileSource
import mediafiles.FileCopyTask
import mediaquery.MediaRequest
import app.filesystem.legacy.ModuleException
import owners.BillingOwner
import tasks.ResourceRequest
import tasks.ThumbnailJob
import tasks.UriDeleteTarget

class MediaTaskLambda(
    val kind: Int,
    val subject: Any?,
    val arg: Any?,
) : suspend (Any?) -> Any? {
    /**
     * For the other kinds a fresh instance is built so that run reads the argument through
     * subject, leaving this instance's captured values untouched for later calls.
     */
    override suspend fun invoke(argument: Any?): Any? {
        // Kinds 0, 1 and 7..12 work on their captured subject; the others on the invocation argument.
        val task = when (kind) {
            0, 1, 7, 8, 9, 10, 11, 12 -> this
            else -> MediaTaskLambda(kind, argument, arg)
        }
        return task.run()
    }

    private suspend fun run(): Any? {
        when (kind) {
            0 -> {
                val holder = subject as BillingCallbackHolder
                // A missing client and a client that is not ready both end in NotReadyException,
                // before anything is logged.
                val client = holder.billingClient ?: throw NotReadyException
                if (!client.isReady()) throw NotReadyException
                BillingLogger.debug("Showing alternative billing information dialog...")
                // Resolved by name at runtime.
                val method = client.javaClass.getMethod(
                    "showAlternativeBillingOnlyInformationDialog",
                    Activity::class.java,
                    BillingResponseListener::class.java,
                )
                // arg must be the Activity the dialog is shown from; any other type fails the cast
                // here.
                val dialogRunnable = BillingDialogRunnable(method, client, arg as Activity, holder, 0)
                // The outcome comes back through holder.resultAwaiter, and only its responseCode
                // and debugMessage are read below.
                val result = holder.resultAwaiter.d(client, dialogRunnable)
                // Code 0 maps to true; code 1 is logged as a cancellation and any other code as an
                // error, and both return false.
                return when (result.responseCode) {
                    0 -> true
                    1 -> {
                        BillingLogger.debug("User canceled information dialog")
                        false
                    }
                    else -> {
                        BillingLogger.error("Information dialog failed: ${result.debugMessage}")
                        false
                    }
                }
            }
            1 -> {
                val task = subject as CacheFileSource
                val uri = Uri.parse(task.uriString)
                val file = task.file
                // arg must be a non-null ContentResolver or the !! throws; runInterruptible
                // interrupts the blocking copy if the coroutine is cancelled, and the copy's
                // result is discarded.
                runInterruptible(block = FileCopyTask(file, uri, (arg as ContentResolver?)!!, 1))
            }
            2 -> {
                val producer = subject as ProducerScope<Any?>
                val builder = arg as FlowProducer
                // Variant 0 hands the producer straight to the SuspendAction; any other variant
                // treats source as a Flow and collects it into the producer through a
                // SafeFlowCollector wrapper.
                when (builder.variant) {
                    0 -> (builder.source as SuspendAction).invoke(producer)
                    else -> {
                        val safe = SafeFlowCollector(producer)
                        (builder.source as Flow<Any?>).collect(safe)
                    }
                }
            }
            // Re-emits every element of the builder's source flow into the collector that arrived
            // as the invocation argument.
            3 -> {
                val collector = subject as FlowCollector<Any?>
                val builder = arg as FlowProducer
                (builder.source as Flow<Any?>).collect(collector)
            }
            4 -> {
                val value = subject
                val collector = arg as FlowCollector<Any?>
                // The invocation argument itself is emitted as a single value into the collector
                // held in arg.
                collector.emit(value)
            }
            5, 6 -> {
                val request = arg as MediaRequest
                val scope = subject as CoroutineScope
                // Kind 5 runs the access check and reads request.uri via resolver(); kind 6 skips
                // the check and reads request.contentUri via contentResolver().
                if (kind == 5) {
                    (request.access as AccessChecker).check()
                }
                val data = request.mediaType()
                // Non-image media yields an empty Bundle without opening any stream.
                if (data != MediaType.IMAGE) return Bundle()
                val bundle = Bundle()
                // A null stream from either resolver also yields an empty Bundle.
                val stream = if (kind == 5) {
                    request.resolver().openInputStream(request.uri as Uri)
                } else {
                    request.contentResolver().openInputStream(request.contentUri as Uri)
                } ?: return bundle
                // use closes the stream whether the loop finishes or throws.
                stream.use {
                    // Cancellation is checked once, after the stream opens and before any parsing.
                    scope.ensureActive()
                    val reader = ExifReader(it)
                    // Each table entry pairs a type string with a tag name; an entry of type
                    // "double" stores getAttributeDouble(name, 0.0) under that name. Tags the
                    // image lacks, and entries with any other type string, add nothing.
                    for (entry in ExifTagTable.tags) {
                        val type = entry[0]
                        val name = entry[1]
                        if (reader.getAttribute(name) == null) continue
                        when (type) {
                            "string" -> bundle.putString(name, reader.getAttribute(name))
                            "int" -> bundle.putInt(name, reader.getAttributeInt(0, name))
                            "double" -> bundle.putDouble(name, reader.getAttributeDouble(name, 0.0))
                        }
                    }
                }
                return bundle
            }
            7 -> {
                val owner = subject as BillingOwner
                val text = arg as String
                owner.load(text, true)
            }
            8 -> {
                val owner = subject as BillingOwner
                // owner.ready.l() is called before the configuration reaches the delegate.
                owner.ready.l()
                owner.delegate.onConfigurationChanged(arg as Configuration)
            }
            9 -> {
                val uri = arg as Uri
                val target = subject as ResourceRequest
                val ref = target.contextRef
                target.access.ensureAccess()
                // A null content resolver throws ArgumentException(18), and an unresolvable path
                // throws ArgumentException for the Uri, both before anything is deleted.
                val resolver = ContextUtils.requireContext(ref).contentResolver ?: throw ArgumentException(18)
                val path = ResourceResolver.resolvePath(resolver, uri)
                    ?: throw ArgumentException("Uri", 17, false)
                // The file on disk is removed first; the URI's row is deleted only if that
                // succeeds, through a resolver fetched again from the same context reference.
                if (!File(path).delete()) throw ModuleException("Could not delete a file.", 21)
                val freshResolver = ContextUtils.requireContext(ref).contentResolver ?: throw ArgumentException(18)
                freshResolver.delete(uri, null, null)
            }
            10 -> {
                val deleter = (subject as UriDeleteTarget).deleter
                deleter.delete(listOf(arg as Uri))
            }
            11 -> {
                val uris = subject as ArrayList<*>
                // An empty list returns early, so the deleter is never called with nothing to
                // delete.
                if (uris.isEmpty()) return Unit
                val deleter = (arg as UriDeleteTarget).deleter
                deleter.delete(uris)
            }
            12 -> {
                val block = subject as suspend (Any?) -> Any?
                val state = (arg as ContextHolder).module.appContext.m
                // The block's own result is dropped, and the branch returns Unit.
                block(state)
            }
            13 -> {
                val req = arg as BitmapRequest
                val scope = subject as CoroutineScope
                try {
                    // An already cancelled scope ends the task silently, without delivering any
                    // result.
                    if (!scope.isActive) return Unit
                    val uri = req.uri
                    // With a uri, cropping reads from the content source using the original and
                    // requested sizes; without one, the in-memory bitmap is cropped.
                    val result = if (uri != null) {
                        BitmapUtils.cropBitmap(
                            req.context, uri, req.cropPoints, req.degreesRotated, req.originalWidth,
                            req.originalHeight, req.fixAspectRatio, req.aspectRatioX, req.aspectRatioY,
                            req.requestedWidth, req.requestedHeight, req.flipHorizontally, req.flipVertically,
                        )
                    } else {
                        val source = req.bitmap
                        // With neither a uri nor a bitmap, a ResultState carrying no bitmap and no
                        // error is delivered.
                        if (source == null) {
                            val empty = ResultState(null, null, null, 1)
                            req.deliverResult(empty)
                            return Unit
                        }
                        BitmapUtils.cropBitmapObject(
                            source, req.cropPoints, req.degreesRotated, req.fixAspectRatio,
                            req.aspectRatioX, req.aspectRatioY, req.flipHorizontally, req.flipVertically,
                        )
                    }
                    // The cropped bitmap is resized to the requested size before a ThumbnailJob on
                    // the IO dispatcher receives the request, the resized bitmap and the crop
                    // result.
                    val bitmap = BitmapUtils.resizeBitmap(
                        result.bitmap as Bitmap, req.requestedWidth, req.requestedHeight, req.resizeOptions,
                    )
                    scope.launch(Dispatchers.IO, block = ThumbnailJob(req, bitmap, result, null, 1))
                } catch (e: Exception) {
                    // Any exception from cropping or resizing is delivered as a ResultState
                    // holding that exception instead of being rethrown.
                    val state = ResultState(null, null, e, 1)
                    req.deliverResult(state)
                }
            }
            14 -> {
                val req = arg as ThumbnailRequest
                val context = req.context
                val uri = req.uri
                val scope = subject as CoroutineScope
                var failure: Exception? = null
                try {
                    if (!scope.isActive) return Unit
                    val result = BitmapUtils.decodeSampledBitmap(context, uri, req.requestedWidth, req.requestedHeight)
                    // Activity is checked both before and after the decode, so a cancellation
                    // during decoding skips orientation and delivery.
                    if (!scope.isActive) return Unit
                    val info = BitmapUtils.orientateBitmap(result.bitmap as Bitmap, context, uri)
                    val thumb = ThumbnailResult(
                        uri, info.bitmap as Bitmap, result.sampleSize,
                        info.degrees, info.flipHorizontally, info.flipVertically, null,
                    )
                    // The success result goes to ThumbnailLoader on the main dispatcher and the
                    // branch returns, so the failure path below runs only after a caught
                    // exception.
                    withContext(Dispatchers.Main, ThumbnailLoader(req, thumb, null, 9))
                    return Unit
                } catch (e: Exception) {
                    failure = e
                }
                // On failure the result carries no bitmap, a sample size and rotation of zero, no
                // flips, and the caught exception.
                val thumb = ThumbnailResult(uri, null, 0, 0, false, false, failure)
                withContext(Dispatchers.Main, ThumbnailLoader(req, thumb, null, 9))
            }
            else -> {
                // Every kind not matched above lands here. The loop has no exit of its own, so it
                // stops only when emit or delay throws, as on cancellation.
                val flow = subject as FlowCollector<Any?>
                while (true) {
                    flow.emit(Unit)
                    val audioPlayer = arg as BaseAudioPlayer
                    // The wait uses audioPlayer.w as it stands on each pass, in milliseconds.
                    delay(audioPlayer.w.toLong())
                }
            }
        }
        // Kinds 1, 2, 3, 4, 7 through 12, 13 and 14 fall through to this Unit; any result their
        // calls produced is discarded.
        return Unit
    }
}
