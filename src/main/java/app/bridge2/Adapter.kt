/*
 * Bundles many unrelated callback, factory and helper roles into one class: each constructor
 * records an integer kind and a delegate object, and each method casts delegate to the one type it
 * needs and works through it. Only onChanged and toString branch on kind; most other methods cast
 * delegate without checking kind, so calling a method on an instance built with a different
 * delegate throws ClassCastException. Apart from the static instance field, each instance holds no
 * state besides this pair. Some roles come in pairs that must be used in order: the success and
 * failure webview callbacks share a retry counter, and the bitmap result and error setters
 * complete the same one-shot latch.
 */
package app.bridge2

import adsclient.AdapterStatus
import adsclient.AdsClient
import adsclient.MediaContentImpl
import adsclient.StatusHolder
import adscore.AdTimingHost
import adscore.AdsRuntime
import adslog.AdLog
import adstatus.StatusSource
import admedia.MediaContent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Pair
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import animation.AnimatedBackend
import animation.BackendProvider
import animimage.AnimatedImageResult
import app.modules.BaseModule as AppContextProvider
import billing.ProductInfo
import billing.StoreClient
import bitmaps.BitmapCallback
import builders.QueryBuilder
import bytes.ParsableBytes
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.android.gms.internal.ads.Ea_2
import com.google.android.gms.internal.ads.HC
import com.google.android.gms.internal.ads.kw
import com.google.android.gms.internal.ads.v9_2
import com.google.android.gms.internal.play_billing.l_2
import datasource.ByteArraySource
import datasource.DataSource
import datasource.SourceFactory
import descriptors.SourceFile
import descriptors.SourceHolder
import drawer.DrawerLayoutView
import errors.CodedException
import extractor.FrameHeaders
import extractor.PeekableInput
import flowimpl.GuardedCollector
import host.HostActivity
import id3.TagDecoder
import imagefuture.BitmapResult
import intentsender.SenderRequest
import java.io.EOFException
import java.io.Serializable
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mediameta.TagMetadata
import mediawrite.WriteRequest
import metadata.FramePredicate
import nativead.NativeAdHost
import packages.PackageFragment
import params.ProductBuilder
import prompt.AuthFragment
import prompt.FingerprintDialog
import proto.TypeEntry
import proto.TypeTable
import protocol.UninitializedException
import query.ProductQueryParams
import requestmodel.Request
import requests.RequestCallback
import requests.RequestTracker
import results.ResultContract
import signals.InitResult
import signals.SignalGenerator
import storage.StorageValues
import store.ProductKey
import store.ProductQueryCall
import store.ProductQueryResult
import textview.TextHelper
import viewcmd.ViewCommand

class Adapter : kw, StatusSource, BitmapCallback, ViewCommand, BackendProvider, Flow<Any?>,
    HC, Observer<Any?>, SourceHolder, SourceFactory, RequestCallback, ResultContract {

    /**
     * Role tag; the typed constructors fix it at 6, 11, 13, 19, 20, 22 or 23, and only onChanged
     * and toString read it.
     */
    val kind: Int
    /**
     * Object every role acts on; its runtime type must match what the called method casts it to.
     */
    val delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(animatedDrawableBackend: AnimatedBackend) {
        kind = 6
        delegate = animatedDrawableBackend
    }

    /**
     * Builds its own delegate: kind 1 gets a 10-byte ParsableBytes buffer used by parseFrames,
     * kind 12 an empty concurrent map used by the product cache, and any other kind the current
     * thread's Choreographer.
     */
    constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            1 -> ParsableBytes(10)
            12 -> ConcurrentHashMap<Any, Any>()
            else -> Choreographer.getInstance()
        }
    }

    constructor(appContextProvider: AppContextProvider) {
        kind = 22
        delegate = appContextProvider
    }

    /**
     * Stores the table's type list as is, unless bit value 1 of bitField is set; then every entry
     * at or after firstNullable is copied with nullable true and 2 ORed into its bitField.
     * Example: firstNullable 2 on four entries leaves indices 0 and 1 untouched and rebuilds 2 and
     * 3.
     */
    constructor(typeTable: TypeTable) {
        kind = 23
        var types: Iterable<TypeEntry> = typeTable.typeList
        if ((typeTable.bitField and 1) == 1) {
            val firstNullable = typeTable.firstNullable
            // Entries from firstNullable onwards are rebuilt as nullable types
            types = types.mapIndexed { index, type ->
                var entry = type
                if (index >= firstNullable) {
                    val builder = TypeEntry.newBuilder(entry)
                    builder.bitField = builder.bitField or 2
                    builder.nullable = true
                    entry = builder.buildPartial()
                    // buildPartial does not check required fields, so the check is repeated here
                    // and an incomplete entry aborts construction.
                    if (!entry.isInitialized()) {
                        throw UninitializedException()
                    }
                }
                entry
            }
        }
        delegate = types
    }

    constructor(packageFragment: PackageFragment) {
        kind = 19
        delegate = packageFragment
    }

    constructor(data: ByteArray) {
        kind = 20
        delegate = data
    }

    constructor(view: TextView) {
        kind = 13
        delegate = TextHelper(view)
    }

    /**
     * Keeps a suspending producer that collectFlow later runs against a guarded collector.
     */
    constructor(block: suspend (GuardedCollector) -> Unit) {
        kind = 11
        delegate = block
    }

    companion object {
        @JvmField
        var instance: Adapter? = null
    }

    /**
     * Returns quietly when the host has no ad delegate. Only a MediaContentImpl (unwrapped to its
     * inner content) or null is forwarded; any other implementation is only logged at debug level.
     * Remote failures are logged, not rethrown.
     */
    fun setMediaContent(content: MediaContent?) {
        val adDelegate: Ea_2 = (this.delegate as NativeAdHost).adDelegate ?: return
        try {
            if (content is MediaContentImpl) {
                adDelegate.F2(content.mediaContent)
                return
            }
            if (content == null) {
                adDelegate.F2(null)
                return
            }
            AdLog.debug("Use MediaContent provided by NativeAd.getMediaContent")
        } catch (e: RemoteException) {
            AdLog.error("Unable to call setMediaContent on delegate", e)
        }
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            17 -> {
                // Kind 17: null values are ignored; a non-null message is shown only while
                // authenticating, and the model's help message is cleared whether or not it was
                // shown.
                val message = value as CharSequence?
                val fragment = this.delegate as AuthFragment
                if (message != null) {
                    if (fragment.isAuthenticating()) {
                        fragment.showHelp(message)
                    }
                    fragment.model.setHelpMessage(null)
                }
            }
            else -> {
                // Any other kind treats the delegate as a FingerprintDialog: the pending reset is
                // cancelled before the new text is set and rescheduled 2000 ms later, so each
                // message restarts the two-second window.
                val message = value as CharSequence?
                val dialog = this.delegate as FingerprintDialog
                val handler = dialog.handler
                val resetTask = dialog.resetTask
                handler.removeCallbacks(resetTask)
                dialog.helpText?.text = message
                handler.postDelayed(resetTask, 2000L)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Wraps the collector with the caller's coroutine context; the finally releases the guard
        // even when the block throws or is cancelled.
        val guarded = GuardedCollector(collector, coroutineContext)
        try {
            (this.delegate as suspend (GuardedCollector) -> Unit).invoke(guarded)
        } finally {
            guarded.releaseIntercepted()
        }
    }

    /**
     * Failure callback for webview initialization: reports the error, sends an sgf event with the
     * reason and current retry count, then, when the flag read under v9_2.Ra is true and q has not
     * marked success, retries while the count before incrementing stays below the limit read under
     * v9_2.Sa. Example: limit 3 allows retries at counts 0, 1 and 2.
     */
    override fun u(throwable: Throwable?) {
        AdsRuntime.instance.errorReporter.report(
            "SignalGeneratorImpl.initializeWebViewForSignalCollection",
            throwable
        )
        val signalGenerator: SignalGenerator = (this.delegate as SignalGenerator)
        // throwable!! makes a null argument throw here, after the error report but before any
        // event is sent.
        val pairArray: Array<Pair<String, String?>> = arrayOf<Pair<String, String?>>(
            Pair("sgf_reason", throwable!!.message),
            Pair("se", "query_g"),
            Pair("ad_format", "BANNER"),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(signalGenerator.retryCount.get()))
        )
        com.bumptech.glide.e_2.r(signalGenerator.context, "sgf", *pairArray)
        AdLog.error("Failed to initialize webview for loading SDKCore. ", throwable)
        val flag = v9_2.Ra
        val client: AdsClient = AdsClient.instance
        if (client.flags.read(flag) as Boolean && !signalGenerator.initialized.get()) {
            val attempt = signalGenerator.retryCount.getAndIncrement()
            if (attempt < (client.flags.read(v9_2.Sa) as Int)) {
                signalGenerator.initializeWebView()
            }
        }
    }

    override fun adapterStatuses(): Map<*, *> {
        val hashMap = HashMap<String, Any>()
        Objects.requireNonNull(this.delegate as StatusHolder?)
        hashMap.put("com.google.android.gms.ads.MobileAds", AdapterStatus())
        return hashMap
    }

    override fun onCallbackClear(request: Any?) {
        request as Request?
        this.delegate as RequestTracker
    }

    /**
     * Records wall-clock milliseconds since startTime under id together with tag; a startTime 1000
     * ms ago records 1000.
     */
    override fun b(tag: String?, id: Int, startTime: Long) {
        val elapsed: Long = System.currentTimeMillis() - startTime
        (this.delegate as AdTimingHost).timer.recordTagged(id, elapsed, null, null, tag)
    }

    /**
     * One-shot completion: the latch must still be open, and the bitmap is stored before countDown
     * so a thread released by the latch sees it. A second call, or one after setError, throws.
     */
    override fun setBitmapResult(bitmap: Bitmap) {
        val result: BitmapResult = this.delegate as BitmapResult
        val latch = result.latch
        if (latch.count == 0L) {
            throw RuntimeException("Result has already been set!")
        }
        result.bitmap = bitmap
        latch.countDown()
    }

    override fun reportNoSource() {
        SourceFile.NO_SOURCE_FILE
    }

    /**
     * Ignores the intent; success means resultCode -1, the value of Activity.RESULT_OK.
     */
    override fun parseActivityResult(input: Serializable, resultCode: Int, intent: Intent?): Any {
        input as WriteRequest
        return resultCode == -1
    }

    /**
     * Turns the request's URIs into a media-store write request and wraps its IntentSender in the
     * extra read by the intent-sender request action. Without a current context or content
     * resolver it throws CodedException(18).
     */
    override fun createIntent(context: HostActivity, input: Serializable): Intent {
        val request = input as WriteRequest
        val appContext = (this.delegate as AppContextProvider).getAppContext().contextHolder.currentContext()
        if (appContext != null) {
            val contentResolver = appContext.contentResolver
            if (contentResolver != null) {
                val pendingIntent = MediaStore.createWriteRequest(contentResolver, request.uris)
                val intentSender = pendingIntent.intentSender
                val senderRequest = SenderRequest(intentSender, null, 0, 0)
                return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", senderRequest)
            }
        }
        throw CodedException(18)
    }

    /**
     * Same as b but records without a tag.
     */
    override fun f(id: Int, startTime: Long) {
        val elapsed: Long = System.currentTimeMillis() - startTime
        (this.delegate as AdTimingHost).timer.record(id, elapsed)
    }

    /**
     * Fills the factory's g field on the first call if it is empty and passes it, with image, rect
     * and d, to each new backend.
     */
    override fun createAnimatedBackend(image: AnimatedImageResult?, rect: Rect?): AnimatedBackend {
        val animatedFactoryV2Impl: AnimatedFactoryV2Impl = this.delegate as AnimatedFactoryV2Impl
        if (animatedFactoryV2Impl.g == null) {
            animatedFactoryV2Impl.g = com.google.gson.internal.e_2()
        }
        return AnimatedBackend(animatedFactoryV2Impl.g, image, rect, animatedFactoryV2Impl.d)
    }

    override fun onCallbackReady(request: Any?) {
        request as Request?
        this.delegate as RequestTracker
    }

    override fun onCallbackSet(request: Any?) {
        request as Request?
        this.delegate as RequestTracker
    }

    /**
     * Each call wraps the same stored array in a new ByteArraySource.
     */
    override fun createSource(): DataSource {
        return ByteArraySource(this.delegate as ByteArray)
    }

    /**
     * Scans the start of the input for tags using a ten-byte window in the delegate buffer. The
     * outer loop handles one tag per round; the inner loop slides the window one byte at a time
     * while no tag and no frame header is found, up to maxFramesToRead + 1 positions. Only the
     * first tag is decoded. On return, by EOF, a found frame header or an exhausted budget, the
     * peek position is rewound and advanced by bytesRead.
     */
    fun parseFrames(
        dataSource: PeekableInput,
        headerParser: FramePredicate?,
        maxFramesToRead: Int
    ): TagMetadata? {
        val parser = this.delegate as ParsableBytes
        var result: TagMetadata? = null
        var bytesRead = 0

        while (true) {
            var framesRead = 0
            while (true) {
                // index is the window start in the buffer and offset its end, always ten bytes
                // apart. Example: framesRead 3 gives the window data[3..13).
                val index = framesRead % 10
                val offset = index + 10
                // Every ten steps the last nine bytes move to the front so the new byte lands at
                // data[9] and the window slides by one without outgrowing the 20-byte buffer.
                if (index == 0 && framesRead != 0) {
                    System.arraycopy(parser.data, 10, parser.data, 0, 9)
                }
                // The first step fills the whole window; later steps peek only the one new byte at
                // its end.
                val readLength = if (framesRead == 0) 10 else 1
                try {
                    dataSource.peekFully(parser.data, offset - readLength, readLength)
                } catch (ignored: EOFException) {
                    dataSource.resetPeekPosition()
                    dataSource.advancePeekPosition(bytesRead)
                    return result
                }

                parser.setPosition(index)
                parser.setLimit(offset)
                if (parser.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=${parser.position}, limit=${parser.limit}")
                }
                val tagId = parser.readUnsignedInt24()
                // Steps back so tagStart points at the header's first byte for the copy below.
                parser.position -= 3
                val tagStart = parser.position

                // 4801587 is the "ID3" tag header
                if (tagId == 4801587) {
                    // Skips to the four-byte synchsafe size at header offset 6; it excludes the
                    // ten header bytes, so a size of 100 gives totalLength 110.
                    parser.skipBytes(6)
                    val tagLength = parser.readSynchSafeInt()
                    val totalLength = tagLength + 10
                    // Later tags are peeked past without reading their bodies.
                    if (result == null) {
                        val fullTagData = ByteArray(totalLength)
                        System.arraycopy(parser.data, tagStart, fullTagData, 0, 10)
                        dataSource.peekFully(fullTagData, 10, tagLength)
                        result = TagDecoder(headerParser).decode(totalLength, fullTagData)
                    } else {
                        dataSource.advancePeekPosition(tagLength)
                    }
                    bytesRead += totalLength
                    // Back to the outer loop, which restarts with framesRead 0 and a fresh
                    // ten-byte read at the new peek position.
                    break
                }

                // frameSize -1 means no frame starts here, so the window slides; the first miss
                // grows the buffer to 20 bytes for the sliding copies. With maxFramesToRead 2,
                // positions 0, 1 and 2 are tried before giving up.
                if (FrameHeaders.frameSize(parser.readInt()) == -1) {
                    if (framesRead == 0) {
                        parser.resize(20)
                    }
                    framesRead++
                    if (framesRead <= maxFramesToRead) {
                        continue
                    }
                }
                // Reached on a frame header or an exhausted budget; bytesRead holds only the
                // summed lengths of the tags found.
                dataSource.resetPeekPosition()
                dataSource.advancePeekPosition(bytesRead)
                return result
            }
        }
    }

    /**
     * Success callback for webview initialization: when the v9_2.Ra flag is true it sends an sgs
     * event with the current retry count and marks the generator initialized, which stops further
     * retries in u. With the flag false nothing is recorded.
     */
    override fun q(result: Any?) {
        result as InitResult?

        AdLog.debug("Initialized webview successfully for SDKCore.")
        val flag = v9_2.Ra
        if (AdsClient.instance.flags.read(flag) as Boolean) {
            val signalGenerator = (this.delegate as SignalGenerator)
            val pairArray: Array<Pair<String, String?>> = arrayOf<Pair<String, String?>>(
                Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(signalGenerator.retryCount.get()))
            )
            com.bumptech.glide.e_2.r(signalGenerator.context, "sgs", *pairArray)
            signalGenerator.initialized.set(true)
        }
    }

    /**
     * Keys each product by id and type; a later product with the same pair replaces the earlier
     * one.
     */
    fun cacheProductDetails(details: Collection<ProductInfo>) {
        for (productDetail in details) {
            val map: ConcurrentHashMap<ProductKey, ProductInfo> =
                this.delegate as ConcurrentHashMap<ProductKey, ProductInfo>
            val productId = productDetail.productId
            val productType = productDetail.productType
            val key = ProductKey(productId, productType)
            map.put(key, productDetail)
        }
    }

    /**
     * Uses the same id-and-type key and returns null when nothing was cached.
     */
    fun getProductById(productId: String, productType: String): ProductInfo? =
        (this.delegate as ConcurrentHashMap<ProductKey, ProductInfo>).get(ProductKey(productId, productType))

    /**
     * Empty input returns an empty result without touching the store. Otherwise duplicates are
     * dropped with first-occurrence order kept, each id becomes a product entry of the given type,
     * and the query goes to scope.d with both the distinct and original id lists. Example: [a, b,
     * a] queries a and b.
     */
    suspend fun buildProductQuery(
        client: StoreClient,
        productIds: List<String>,
        productType: String,
        scope: l_2
    ): Any? {
        if (productIds.isEmpty()) {
            val emptyResult = emptyList<Any>()
            return ProductQueryResult(
                emptyResult,
                emptyResult
            )
        }
        val list: List<String> = productIds.distinct()
        val fetchResults = list.map { item ->
            val result = ProductBuilder(1)
            result.productId = item
            result.productType = productType
            result.build()
        }
        val productDetailsParams = QueryBuilder(13, false)
        productDetailsParams.setProductList(fetchResults)
        if (productDetailsParams.productList == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val queryParams = ProductQueryParams(productDetailsParams)
        return scope.d(
            client,
            ProductQueryCall(client, queryParams, list, productType, productIds, this)
        )
    }

    val loadedCount: Int
        get() = (this.delegate as AnimatedBackend).image.loadedCount()

    val cacheSize: Int
        get() = (this.delegate as AnimatedBackend).image.cacheSize()

    suspend fun queryProducts(
        client: StoreClient,
        productIds: ArrayList<String>,
        productType: String,
        scope: l_2
    ): Any? {
        // Any result other than ProductQueryResult throws ClassCastException here.
        return (buildProductQuery(client, productIds, productType, scope) as ProductQueryResult).products
    }

    /**
     * Counterpart of setBitmapResult: wraps the exception in ExecutionException and completes the
     * same one-shot latch, so only the first of the two calls succeeds.
     */
    override fun setError(e: Exception?) {
        val result: BitmapResult = this.delegate as BitmapResult
        val executionException = ExecutionException(e)
        val latch = result.latch
        if (latch.count == 0L) {
            throw RuntimeException("Result has already been set!")
        }
        result.error = executionException
        latch.countDown()
    }

    /**
     * Reads the possibly rewritten type list; an index outside it throws.
     */
    fun getTypeAt(index: Int): TypeEntry {
        val list: List<TypeEntry> = this.delegate as List<TypeEntry>
        return list.get(index)
    }

    override fun toString(): String {
        // Kind 19 prints the fragment followed by the keys of the map stored under its first
        // property; every other kind uses the default string.
        when (kind) {
            19 -> {
                val fragment = this.delegate as PackageFragment
                return "$fragment: " +
                    (StorageValues.getValue(fragment.members, PackageFragment.PROPERTIES[0]) as Map<*, *>).keys
            }
        }
        return super.toString()
    }

    override fun dismissPopup(
        view: View?
    ): Boolean {
        val drawer: DrawerLayoutView = this.delegate as DrawerLayoutView
        // Returns false without closing when the view is not a drawer view or its lock mode is 2;
        // otherwise closes it and reports true.
        if (!DrawerLayoutView.isDrawerView(view) || drawer.lockMode(view) == 2) {
            return false
        }
        drawer.closeDrawer(view)
        return true
    }
}
