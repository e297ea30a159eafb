/*
 * Exercises Adapter, built from an Int alone, an Int with a collaborator, a byte array, a
 * TypeTable, a PackageFragment, or a flow producer; its methods work only with what the
 * constructor received. The tests cover product caching and store queries, byte sources, animated
 * image backends, drawer closing, ad status and timing, native ad media, authentication help
 * messages, bitmap results, webview retries, type tables, ID3 frame parsing, a media write
 * contract and flow collection. Robolectric provides the context and main looper, and some tests
 * advance the looper by exact durations to check timed clearing.
 */
package app.bridge2

import adsclient.AdsClient
import adsclient.MediaContentImpl
import adsclient.StatusHolder
import adscore.AdTimingHost
import animation.AnimatedBackend
import animimage.AnimatedImageResult
import app.modules.AppContext
import app.modules.BaseModule
import billing.ProductInfo
import billing.StoreClient
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.android.gms.internal.ads.v9_2
import com.google.android.gms.internal.play_billing.l_2
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import drawer.DrawerLayoutView
import errors.CodedException
import extractor.PeekableInput
import flowimpl.GuardedCollector
import imagefuture.BitmapResult
import java.io.EOFException
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mediawrite.WriteRequest
import nativead.NativeAdHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import packages.PackageFragment
import prompt.AuthFragment
import prompt.FingerprintDialog
import proto.TypeEntry
import proto.TypeTable
import protocol.UninitializedException
import query.ProductQueryParams
import signals.SignalGenerator
import store.ProductQueryResult

@RunWith(RobolectricTestRunner::class)
class AdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eachKindsDelegateServesItsRole() {
        // Products are cached by id and type. The later "gems"/"inapp" entry replaces the earlier
        // one, the "subs" entry is kept apart, and an unknown id gives null.
        val cache = Adapter(12)
        val first = ProductInfo("gems", "inapp")
        val replaced = ProductInfo("gems", "inapp")
        cache.cacheProductDetails(listOf(first, ProductInfo("gems", "subs"), replaced))
        assertSame(replaced, cache.getProductById("gems", "inapp"))
        assertNull(cache.getProductById("coins", "inapp"))

        val sources = Adapter(byteArrayOf(1, 2, 3))
        // Each createSource call starts again at the beginning of the same bytes, so both reads
        // return all 3 bytes.
        repeat(2) { assertEquals(3, sources.createSource().read(ByteArray(8), 0, 8)) }

        val frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val image = AnimatedImageResult(arrayOf(frame, null))
        // Only non-null frames count: one frame is loaded, and the cache size equals that bitmap's
        // allocationByteCount.
        val backend = Adapter(AnimatedBackend(null, image, null, false))
        assertEquals(1, backend.loadedCount)
        assertEquals(frame.allocationByteCount, backend.cacheSize)
        val factory = AnimatedFactoryV2Impl(true)
        // Passing bounds yields a backend with util set and downscale on. Passing null bounds uses
        // the factory's g as util.
        val made = Adapter(0, factory).createAnimatedBackend(image, Rect(0, 0, 2, 2))
        assertSame(factory.g, Adapter(0, factory).createAnimatedBackend(image, null).util)
        assertTrue(made.util != null && made.downscale)

        val drawers = DrawerLayoutView(context)
        val drawer = View(context).apply { layoutParams = FrameLayout.LayoutParams(10, 10, Gravity.START) }
        val locked = View(context).apply { layoutParams = FrameLayout.LayoutParams(10, 10, Gravity.END) }
        drawers.openDrawers += listOf(drawer, locked)
        drawers.lockModes[locked] = 2
        // dismissPopup closes an open drawer and returns true. A drawer whose lock mode is 2 stays
        // open and returns false, and so does a view that is not an open drawer.
        val closer = Adapter(0, drawers)
        assertTrue(closer.dismissPopup(drawer))
        assertFalse(closer.dismissPopup(locked))
        assertFalse(closer.dismissPopup(View(context)))
        assertEquals(setOf(locked), drawers.openDrawers)

        assertEquals(setOf("com.google.android.gms.ads.MobileAds"), Adapter(0, StatusHolder()).adapterStatuses().keys)
        val timing = AdTimingHost()
        // The first record, tagged "load", starts 1000 ms back, so its elapsed time is at least
        // 1000. The second carries no tag.
        Adapter(0, timing).b("load", 5, System.currentTimeMillis() - 1000)
        Adapter(0, timing).f(6, System.currentTimeMillis())
        assertEquals(listOf(5 to "load", 6 to null), timing.timer.records.map { it.id to it.tag })
        assertTrue(timing.timer.records[0].elapsed >= 1000)

        val forwarded = mutableListOf<Any?>()
        // setMediaContent forwards a MediaContentImpl's value or null and ignores other
        // MediaContent kinds. A host with no callback receives nothing.
        val ad = Adapter(0, NativeAdHost { forwarded += it })
        ad.setMediaContent(MediaContentImpl("video"))
        ad.setMediaContent(null)
        ad.setMediaContent(object : admedia.MediaContent {})
        Adapter(0, NativeAdHost(null)).setMediaContent(MediaContentImpl("none"))
        assertEquals(listOf("video", null), forwarded)

        val fragment = PackageFragment("app.media") { mapOf("Asset" to 1, "Album" to 2) }
        // Built from the fragment alone, toString names the package and its class names. Built
        // with an Int and the fragment, it falls back to the default object string.
        assertEquals("Package fragment app.media: [Asset, Album]", Adapter(fragment).toString())
        assertTrue(Adapter(0, fragment).toString().startsWith("app.bridge2.Adapter@"))
    }

    @Test
    fun onChangedShowsHelpWhileAuthenticatingOrRestartsTheDialogReset() {
        val prompt = AuthFragment().apply { authenticating = true; model.setHelpMessage("old") }
        // While authenticating, a help message is shown and the model's message is cleared. When
        // idle, null keeps the old message, and text clears it without showing help.
        Adapter(17, prompt).onChanged("Touch the sensor")
        assertEquals("Touch the sensor", prompt.shownHelp)
        assertNull(prompt.model.shownMessage)
        val idle = AuthFragment().apply { model.setHelpMessage("old") }
        Adapter(17, idle).onChanged(null)
        assertEquals("old", idle.model.shownMessage)
        Adapter(17, idle).onChanged("Try again")
        assertNull(idle.shownHelp)
        assertNull(idle.model.shownMessage)

        val dialog = FingerprintDialog(context)
        // Each message restarts a 2000 ms clear timer. "Again" arrives at 1500 ms, so its text
        // survives 1999 ms and is gone at exactly 2000.
        Adapter(0, dialog).onChanged("Too fast")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        Adapter(0, dialog).onChanged("Again")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals("Again", dialog.helpText?.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("", dialog.helpText?.text.toString())
    }

    @Test
    fun bitmapResultAndErrorCompleteOneLatchOnce() {
        // Whichever of setBitmapResult and setError comes first counts the latch down and stores
        // its value. The other then throws RuntimeException and changes nothing. setError keeps
        // the given exception as the cause of the stored error.
        val result = BitmapResult()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        Adapter(0, result).setBitmapResult(bitmap)
        assertEquals(0L, result.latch.count)
        assertSame(bitmap, result.bitmap)
        assertThrows(RuntimeException::class.java) { Adapter(0, result).setError(Exception("late")) }
        assertNull(result.error)

        val failed = BitmapResult()
        val cause = Exception("decode")
        Adapter(0, failed).setError(cause)
        assertSame(cause, failed.error?.cause)
        assertThrows(RuntimeException::class.java) { Adapter(0, failed).setBitmapResult(bitmap) }
    }

    @Test
    fun webviewFailureRetriesBelowTheLimitUntilSuccess() {
        // A fresh singleton keeps this test's flag overrides from leaking into others; it is reset
        // again at the end.
        AdsClient.instance = AdsClient()
        val generator = SignalGenerator(context)
        val callbacks = Adapter(0, generator)
        // With default flags a webview failure starts no webview.
        callbacks.u(RuntimeException("no webview"))
        assertEquals(0, generator.webViewStarts)

        AdsClient.instance.flags.overrides[v9_2.Ra] = true
        AdsClient.instance.flags.overrides[v9_2.Sa] = 2
        // Three failures are all counted as retries, but webview starts stop at the override value
        // of 2. A null error throws NullPointerException.
        repeat(3) { callbacks.u(RuntimeException("no webview")) }
        assertEquals(2, generator.webViewStarts)
        assertEquals(3, generator.retryCount.get())
        assertThrows(NullPointerException::class.java) { callbacks.u(null) }

        // After q(null) the generator is initialized, and later failures no longer raise the retry
        // count.
        callbacks.q(null)
        assertTrue(generator.initialized.get())
        callbacks.u(RuntimeException("no webview"))
        assertEquals(3, generator.retryCount.get())
        AdsClient.instance = AdsClient()
    }

    @Test
    fun typeTableRebuildsEntriesFromFirstNullable() {
        val types = List(4) { TypeEntry(bitField = 1) }
        // With a first int of 1, entries from index 2 onward are rebuilt as nullable with bitField
        // 3. With 0, entries come back as the same instances. Index 4 is out of range.
        val table = Adapter(TypeTable(types, 1, 2))
        assertEquals(listOf(false, false, true, true), (0..3).map { table.getTypeAt(it).nullable })
        assertEquals(3, table.getTypeAt(3).bitField)
        assertSame(types[2], Adapter(TypeTable(types, 0, 2)).getTypeAt(2))
        assertThrows(IndexOutOfBoundsException::class.java) { table.getTypeAt(4) }

        // An entry with a null argument is accepted when nothing is rebuilt, but rebuilding it
        // throws UninitializedException.
        val incomplete = TypeEntry(arguments = listOf(null))
        Adapter(TypeTable(listOf(incomplete), 0, 0))
        assertThrows(UninitializedException::class.java) { Adapter(TypeTable(listOf(incomplete), 1, 0)) }
    }

    /**
     * An in-memory PeekableInput whose peek field shows how far parsing looked. Peeking past the
     * end throws EOFException.
     */
    private class Input(val bytes: ByteArray) : PeekableInput {
        var peek = 0

        override fun peekFully(target: ByteArray, offset: Int, length: Int) {
            if (peek + length > bytes.size) throw EOFException()
            System.arraycopy(bytes, peek, target, offset, length)
            peek += length
        }

        override fun resetPeekPosition() {
            peek = 0
        }

        override fun advancePeekPosition(length: Int) {
            peek += length
        }
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun parseFramesDecodesTheFirstTagFoundWithinTheBudget() {
        // Two stray bytes, an ID3v2.4 tag holding one TIT2 frame, then an MPEG audio frame header.
        val tag = "ID3".toByteArray() + bytes(4, 0, 0, 0, 0, 0, 11) + "TIT2".toByteArray() + bytes(0, 0, 0, 1, 0, 0, 'x'.code)
        val input = Input(bytes(7, 7) + tag + bytes(0xFF, 0xFB, 0x90, 0x00) + ByteArray(6))
        // A budget of 2 lets the parser skip the two stray bytes and decode the tag's single
        // frame.
        val metadata = Adapter(1).parseFrames(input, null, 2)
        assertEquals(listOf("TIT2"), metadata!!.frames.map { it.id })
        assertEquals("x", String(metadata.frames[0].data))
        assertEquals(21, input.peek)

        val skipped = Input(bytes(7, 7) + tag)
        // With a budget of 1 the tag is not reached: the result is null and the peek position is
        // reset to 0. A filter that rejects TIT2 still returns metadata, but with no frames.
        assertNull(Adapter(1).parseFrames(skipped, { _, id -> id != "TIT2" }, 1))
        assertEquals(0, skipped.peek)
        val filtered = Input(tag + ByteArray(10))
        assertEquals(emptyList<Any>(), Adapter(1).parseFrames(filtered, { _, id -> id != "TIT2" }, 0)!!.frames)
    }

    @Test
    fun productQueryAsksForDistinctIdsAndCachesWhatTheStoreReturns() = runBlocking {
        val asked = mutableListOf<String>()
        // The fake store records every id it is asked for and leaves "gone" out of its answer.
        val store = object : StoreClient() {
            override fun queryProductDetails(params: ProductQueryParams): List<ProductInfo> =
                params.products.onEach { asked += it.productId }.filter { it.productId != "gone" }.map { ProductInfo(it.productId, it.productType) }
        }
        val adapter = Adapter(12)
        // An empty id list returns an empty result without querying the store.
        val empty = adapter.buildProductQuery(store, emptyList(), "inapp", l_2(null, null, null, 0)) as ProductQueryResult
        assertTrue(empty.products.isEmpty() && asked.isEmpty())

        // The duplicate "gems" is asked for once, the missing id is reported as unfetched, and the
        // returned product is cached for getProductById.
        val result = adapter.buildProductQuery(store, listOf("gems", "gone", "gems"), "inapp", l_2(null, null, null, 0)) as ProductQueryResult
        assertEquals(listOf("gems", "gone"), asked)
        assertEquals(listOf("gone"), result.unfetchedProductIds)
        assertSame(result.products[0], adapter.getProductById("gems", "inapp"))
        assertEquals(emptyList<Any>(), adapter.queryProducts(StoreClient(), arrayListOf("gems"), "subs", l_2(null, null, null, 0)))
    }

    @Test
    fun writeRequestNeedsTheCurrentContextAndSucceedsOnResultOk() {
        val request = WriteRequest(emptyList())
        val contract = Adapter(0, BaseModule(AppContext()))
        // With a fresh AppContext, createIntent throws a CodedException with code 18.
        // parseActivityResult returns true only for RESULT_OK.
        val error = assertThrows(CodedException::class.java) { contract.createIntent(context, request) }
        assertEquals(18, error.code)
        assertEquals(true, contract.parseActivityResult(request, -1, null))
        assertEquals(false, contract.parseActivityResult(request, 0, null))
    }

    @Test
    fun collectFlowRunsTheProducerAndReleasesItsCollector() = runBlocking {
        var guarded: GuardedCollector? = null
        // Collecting runs the producer with a GuardedCollector that passes emissions through in
        // order. Once collect has returned, that collector refuses further emits with
        // IllegalStateException.
        val flow = Adapter { collector: GuardedCollector -> guarded = collector; collector.emit(1); collector.emit(2) }
        val seen = mutableListOf<Any?>()
        flow.collect { seen += it }
        assertEquals(listOf<Any?>(1, 2), seen)
        assertThrows(IllegalStateException::class.java) { runBlocking { guarded!!.emit(3) } }
        // Makes runBlocking's block end in Unit, so the test method returns Unit rather than the
        // caught exception.
        Unit
    }
}
