/*
 * Tests MediaTaskLambda, whose first argument picks a kind from 0 to 15 and decides what invoke
 * does with the other two arguments. The kinds cover a billing dialog, copying a cached file,
 * bridging flows, reading EXIF into a Bundle, owner loading and configuration, deleting files and
 * URIs, cropping, thumbnails and a repeating tick. Each test builds the inputs a kind expects,
 * runs invoke on a scope, collector or null, and checks what was delivered or thrown. Work posted
 * to the main thread is driven by idling Robolectric's main looper.
 */
package app.billing

import R2.f_2
import access.AccessChecker
import android.app.Activity
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.filesystem.legacy.ModuleException
import common.BillingResponseListener
import common.BillingResult
import cropper.BitmapRequest
import cropper.RequestSizeOptions
import cropper.ResultState
import cropper.ThumbnailRequest
import cropper.ThumbnailResult
import expo.modules.audio.BaseAudioPlayer
import flow.FlowProducer
import holders.ContextHolder
import java.awt.image.BufferedImage
import java.io.File
import java.lang.ref.WeakReference
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mediacache.CacheFileSource
import mediaquery.MediaRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import owners.BillingOwner
import tasks.ResourceRequest
import tasks.UriDeleteTarget
import tasks.UriDeleter

@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class MediaTaskLambdaTest {
    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = context.contentResolver

    /**
     * Writes a real JPEG of the given size so the EXIF, decode and delete kinds work on an actual
     * file.
     */
    private fun image(name: String, width: Int, height: Int): File =
        folder.newFile(name).also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    /**
     * Same pattern as in BillingFlowTest: the call runs on IO while this thread idles the main
     * looper until the call completes, and await rethrows any failure.
     */
    private fun <T> onMainLooper(call: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { call() }
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { result.await() }
    }

    /**
     * Answers the dialog call synchronously with the configured response code.
     */
    class DialogClient(val responseCode: Int) : f_2() {
        override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: BillingResponseListener) =
            listener.onBillingResponse(BillingResult(responseCode, "answered $responseCode"))
    }

    @Test
    fun billingDialogNeedsAReadyClientAndMapsItsResponseCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Kind 0 shows the dialog through the holder's client for the activity.
        fun shown(client: f_2?) = runBlocking { MediaTaskLambda(0, BillingCallbackHolder(client), activity).invoke(null) }
        val ready = { client: f_2 -> client.also { it.ready = true } }
        // Response code 0 gives true and code 1 gives false. A ready client without the override
        // also gives false.
        assertEquals(true, shown(ready(DialogClient(0))))
        assertEquals(false, shown(ready(DialogClient(1))))
        assertEquals(false, shown(ready(f_2())))
        // A null client and a client never marked ready both fail before any dialog is shown.
        assertThrows(NotReadyException::class.java) { shown(null) }
        assertThrows(NotReadyException::class.java) { shown(DialogClient(0)) }
    }

    @Test
    fun cachedFileIsCopiedToItsUri() = runBlocking {
        val source = folder.newFile("cached.bin").apply { writeText("cached bytes") }
        val target = Uri.parse("content://media/external/files/3")
        val written = java.io.ByteArrayOutputStream()
        // The shadow resolver captures whatever the lambda writes to this URI.
        shadowOf(resolver).registerOutputStream(target, written)
        MediaTaskLambda(1, CacheFileSource(target.toString(), source), resolver).invoke(null)
        assertEquals("cached bytes", written.toString())
    }

    @Test
    fun flowsAreBridgedIntoProducersAndCollectors() = runBlocking {
        // Kind 2 sends the producer's values into the channelFlow scope, and toList ends once the
        // block returns.
        val bridged = channelFlow<Any?> { MediaTaskLambda(2, null, FlowProducer(flowOf(1, 2), 1)).invoke(this) }.toList()
        assertEquals(listOf<Any?>(1, 2), bridged)

        val client = object : f_2() {
            val requests = mutableListOf<Any>()
            override fun e(request: Any, activity: Activity?): List<Any> = emptyList<Any>().also { requests += request }
        }
        // A billing block can serve as producer as well. The client's recorded request proves the
        // action ran.
        val action = app.tasks.SuspendAction(BillingFlowHost(client), "query", null, 0)
        channelFlow<Any?> { MediaTaskLambda(2, null, FlowProducer(action, 0)).invoke(this) }.toList()
        assertEquals(listOf<Any>("query"), client.requests)

        val collected = mutableListOf<Any?>()
        val collector = FlowCollector<Any?> { collected += it }
        // Kind 3 pours a flow into the collector and kind 4 emits one value. Order is kept: a, b,
        // then c.
        MediaTaskLambda(3, null, FlowProducer(flowOf("a", "b"), 1)).invoke(collector)
        MediaTaskLambda(4, null, collector).invoke("c")
        assertEquals(listOf<Any?>("a", "b", "c"), collected)
    }

    @Test
    fun exifOfAnImageIsReadIntoABundleByTagType() = runBlocking {
        val file = image("photo.jpg", 40, 30)
        ExifInterface(file.absolutePath).apply {
            setAttribute(ExifInterface.TAG_MAKE, "Maker")
            setAttribute(ExifInterface.TAG_ORIENTATION, "6")
            setAttribute(ExifInterface.TAG_F_NUMBER, "2.8")
            saveAttributes()
        }
        val uri = Uri.fromFile(file)
        val checked = MediaRequest(context, uri, null, "image/jpeg", AccessChecker(context, emptyList()))
        // Kind 5 types each tag: make as a String, orientation as an Int and f-number as a Double.
        // The model tag was never written, so it is absent.
        val bundle = coroutineScope { MediaTaskLambda(5, null, checked).invoke(this) } as Bundle
        assertEquals("Maker", bundle.getString(ExifInterface.TAG_MAKE))
        assertEquals(6, bundle.getInt(ExifInterface.TAG_ORIENTATION))
        assertEquals(2.8, bundle.getDouble(ExifInterface.TAG_F_NUMBER), 1e-9)
        assertTrue(ExifInterface.TAG_MODEL !in bundle.keySet())

        // Kind 6 reads contentUri and skips the check; other media give an empty Bundle.
        val unchecked = MediaRequest(context, null, uri, "image/jpeg", AccessChecker(context, listOf("android.permission.CAMERA")))
        assertEquals("Maker", (coroutineScope { MediaTaskLambda(6, null, unchecked).invoke(this) } as Bundle).getString(ExifInterface.TAG_MAKE))
        val video = MediaRequest(context, uri, null, "video/mp4", null)
        assertTrue((coroutineScope { MediaTaskLambda(6, null, video).invoke(this) } as Bundle).isEmpty)
        // CAMERA is required here and the test grants nothing, so kind 5 must refuse with
        // SecurityException.
        val denied = MediaRequest(context, uri, null, "image/jpeg", AccessChecker(context, listOf("android.permission.CAMERA")))
        assertThrows(SecurityException::class.java) { runBlocking { MediaTaskLambda(5, null, denied).invoke(this) } }
        // Ends the runBlocking body with Unit, so the test method returns nothing as JUnit
        // requires. Otherwise it would return the exception.
        Unit
    }

    @Test
    fun ownerLoadsTextAndHandsConfigurationOnOnceReady() = runBlocking {
        val configurations = mutableListOf<Configuration>()
        val owner = BillingOwner(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) { configurations += newConfig }
            @Deprecated("") override fun onLowMemory() = Unit
        })
        // Kind 7 appends the text to the owner's loaded list.
        MediaTaskLambda(7, owner, "first").invoke(null)
        assertEquals(listOf("first"), owner.loaded)
        val configuration = Configuration()
        // Kind 8 completes the owner's ready signal and passes the configuration to the callbacks
        // exactly once, which single() checks.
        MediaTaskLambda(8, owner, configuration).invoke(null)
        assertTrue(owner.ready.done)
        assertSame(configuration, configurations.single())

        var state: Any? = null
        val block: suspend (Any?) -> Any? = { state = it }
        // Kind 12 digs the app state string out of the nested holders and hands it to the block.
        MediaTaskLambda(12, block, ContextHolder(ContextHolder.Module(ContextHolder.AppContext("app state")))).invoke(null)
        assertEquals("app state", state)
    }

    @Test
    fun deletionRemovesTheFileBeforeItsUriAndSkipsEmptyLists() = runBlocking {
        val file = folder.newFile("gone.jpg")
        val uri = Uri.fromFile(file)
        val request = ResourceRequest(WeakReference(context), AccessChecker(context, emptyList()))
        // Kind 9 deletes the file and then its URI through the resolver.
        MediaTaskLambda(9, request, uri).invoke(null)
        assertTrue(!file.exists())
        assertEquals(listOf(uri), shadowOf(resolver).deletedUris)

        // The file is already gone, so the second run fails with code 21. deletedUris is
        // unchanged, so the URI delete is never reached.
        val error = assertThrows(ModuleException::class.java) { runBlocking { MediaTaskLambda(9, request, uri).invoke(null) } }
        assertEquals(21, error.code)
        assertEquals(listOf(uri), shadowOf(resolver).deletedUris)

        val other = Uri.fromFile(File(folder.root, "other.jpg"))
        val target = UriDeleteTarget(UriDeleter(resolver))
        // Kind 10 deletes one URI. Kind 11 deletes every URI in its list, and an empty list
        // deletes nothing. That is why other shows up twice.
        MediaTaskLambda(10, target, other).invoke(null)
        MediaTaskLambda(11, arrayListOf<Uri>(), target).invoke(null)
        MediaTaskLambda(11, arrayListOf(other), target).invoke(null)
        assertEquals(listOf(uri, other, other), shadowOf(resolver).deletedUris)
    }

    /**
     * The positional arguments are fixed except the bitmap and points. 100 and 80 match the test
     * bitmap, and the test expects a 25 by 20 result under RESIZE_EXACT.
     */
    private fun crop(bitmap: Bitmap?, points: FloatArray, results: MutableList<ResultState>) = BitmapRequest(
        context, null, bitmap, points, 0, 100, 80, false, 1, 1, 25, 20, false, false, RequestSizeOptions.RESIZE_EXACT, { results += it },
    )

    @Test
    fun cropDeliversTheResizedCropOrTheFailure() = runBlocking {
        val results = mutableListOf<ResultState>()
        val bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)
        // The points span the corners (10,10) and (60,50), and the delivered crop is resized to 25
        // by 20.
        coroutineScope { MediaTaskLambda(13, null, crop(bitmap, floatArrayOf(10f, 10f, 60f, 50f), results)).invoke(this) }
        assertEquals(25 to 20, results[0].bitmap!!.let { it.width to it.height })

        // With no bitmap and no points, the result carries neither a bitmap nor an error.
        coroutineScope { MediaTaskLambda(13, null, crop(null, floatArrayOf(), results)).invoke(this) }
        assertNull(results[1].bitmap)
        assertNull(results[1].error)
        // With a bitmap but an empty points array, the NoSuchElementException is delivered as the
        // result's error instead of being thrown.
        coroutineScope { MediaTaskLambda(13, null, crop(bitmap, floatArrayOf(), results)).invoke(this) }
        assertTrue(results[2].error is NoSuchElementException)

        // The scope is cancelled before invoke, so no result is delivered and the count stays at
        // 3.
        val cancelled = kotlinx.coroutines.CoroutineScope(Dispatchers.Default).apply { cancel() }
        MediaTaskLambda(13, null, crop(bitmap, floatArrayOf(10f, 10f, 60f, 50f), results)).invoke(cancelled)
        assertEquals(3, results.size)
    }

    @Test
    fun thumbnailIsDecodedAndDeliveredOnMainOrCarriesTheError() {
        val results = mutableListOf<ThumbnailResult>()
        val uri = Uri.fromFile(image("thumb.jpg", 64, 48))
        // A 64 by 48 image asked for at 16 by 12 decodes with sample size 4 (64 / 16), giving a
        // width of 16.
        onMainLooper { coroutineScope { MediaTaskLambda(14, null, ThumbnailRequest(context, uri, 16, 12) { results += it }).invoke(this) } }
        assertEquals(4, results[0].sampleSize)
        assertEquals(16, results[0].bitmap!!.width)

        val missing = Uri.fromFile(File(folder.root, "missing.jpg"))
        // The missing file's IOException is delivered in the result with no bitmap.
        onMainLooper { coroutineScope { MediaTaskLambda(14, null, ThumbnailRequest(context, missing, 16, 12) { results += it }).invoke(this) } }
        assertNull(results[1].bitmap)
        assertTrue(results[1].error is java.io.IOException)
    }

    @Test
    fun otherKindsEmitRepeatedlyAtThePlayersInterval() = runBlocking {
        // Kind 15 keeps emitting Unit. take(3) cancels the flow after three ticks so the test
        // ends.
        val ticks = flow<Any?> { MediaTaskLambda(15, null, BaseAudioPlayer(1)).invoke(this) }.take(3).toList()
        assertEquals(listOf<Any?>(Unit, Unit, Unit), ticks)
    }
}
