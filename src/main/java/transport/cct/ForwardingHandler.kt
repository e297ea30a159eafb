/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an integer kind
 * and a target object, and each interface method casts target to the type it needs before acting
 * on it. accept, process, invoke(listener) and onTimeout branch on kind, while the other methods
 * ignore it, so kind and target must be paired correctly or the casts throw ClassCastException.
 * The largest path, send, posts a request body as gzip-compressed JSON and turns the HTTP outcome,
 * including redirects and transport failures, into a BackendResponse. Other paths score decoders
 * against a format, shrink bitmaps, settle promises from tasks, and read dropped-event counts
 * inside a database transaction.
 */
package transport.cct

import analytics.AnalyticsCallback
import analytics.EventContext

import backend.BackendResponse
import backend.CctBackend

import callbacks.Action

import captions.CaptionParser

import codec.CodecUtil
import codec.DecoderInfo
import codec.ScoreProvider


import common.Consumer
import common.Handler
import common.ParsableBytes

import completion.CompletionHandler

import decoder.Callback

import encoding.EncodingException

import engine.Counters
import engine.PlayerImpl

import errors.PromiseError

import events.ClientMetrics

import extractor.CaptionReader

import flow.Combiner
import flow.EntrySink
import flow.Filtering
import flow.Key
import flow.ListFilter

import futures.Attacher
import futures.FutureCompleter

import guard.GuardedBlock

import imaging.BitmapLimits
import imaging.SourceMatcher

import jobs.DeferredTask

import json.EncoderConfig
import json.JsonWriter

import media.ItemMetadata
import media.MediaState
import media.Payload
import media.PlaybackParams
import media.PlayerListener
import media.StreamInfo
import media.TrackFormat
import media.TrackInfo

import payload.RequestBody
import payload.ServerResponse

import promises.Promise2

import queries.CursorHandler

import request.HttpRequest

import results.Done

import session.Caller
import session.Connection
import session.Forwarder
import session.Listener
import session.Message
import session.Operation
import session.RemoteClient
import session.Replies
import session.ReplyOptions

import source.LoadData
import source.LoadInfo

import store.EventStore

import text.Subtitles

import values.ValueWrapper

import work.Step

import wrappers.Provider

import android.graphics.Bitmap
import android.os.Build
import android.os.RemoteException
import android.util.Log

import com.google.android.gms.internal.auth.j_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import expo.modules.kotlin.jni.JNIFunctionBody
import expo.modules.kotlin.jni.JNINoArgsFunctionBody

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Single callback object whose behaviour is selected by [kind]; [target] is the object the callbacks act on.
 */
public class ForwardingHandler(val kind: Int, val target: Any?) : Consumer, JNIFunctionBody, Combiner, JNINoArgsFunctionBody,
    OnCompleteListener<Any?>, Handler, Callback, Listener, Operation, Forwarder, Step, ScoreProvider, Attacher, GuardedBlock {

    /**
     * Fixes kind at 16 and keeps only data as target, so this instance reaches the LoadData branch
     * of invoke(listener); context, info, error and canceled are not stored.
     */
    public constructor(context: EventContext, info: LoadInfo, data: LoadData, error: IOException, canceled: Boolean) : this(16, data)

    /**
     * Takes the same values as the primary constructor in a different order; context is not
     * stored.
     */
    public constructor(context: EventContext, target: Any?, kind: Int) : this(kind, target)

    /**
     * Kind 0 records an entry and may emit it, kind 1 hands the entry to a sink, and every other
     * kind treats the argument as a Message applied to a MediaState.
     */
    public override fun accept(it: Any?) {
        when (kind) {
            0 -> {
                val buffer = target as EntryBuffer
                val entry = it as InputEntry
                // The output keeps the entry's key and merges its items with its extra values.
                val output = OutputEntry(entry.key, entry.items + entry.extra)
                // Every output is recorded in the buffer before the threshold test, so entries
                // older than the threshold are kept but not emitted.
                buffer.entries.add(output)
                val threshold = buffer.threshold
                // a threshold of -9223372036854775807 lets every entry through
                if (threshold == -9223372036854775807L || entry.time >= threshold) {
                    buffer.emit(output)
                }
            }
            1 -> (target as EntrySink).put(it as InputEntry)
            else -> {
                val state = target as MediaState
                (it as Message).update(state)
            }
        }
    }

    /**
     * Returns 1 only when the decoder's MIME type matches the format's own type or the alternative
     * from CodecUtil, and the decoder both supports and is compatible with the format; every other
     * case scores 0.
     */
    public override fun takeInt(value: Any?): Int {
        val format = target as TrackFormat
        val info = value as DecoderInfo
        val mimeType = info.mimeType
        if (!mimeType.equals(format.mimeType) && !mimeType.equals(CodecUtil.alternativeMimeType(format))) {
            return 0
        }
        if (info.isFormatSupported(format, false) && info.isCompatible(format)) {
            return 1
        }
        return 0
    }

    @Throws(RemoteException::class)
    public override fun writeResult(client: RemoteClient, i: Int) {
        // Sends the stored Payload under the given index; a RemoteException from the client
        // propagates to the caller.
        client.send(i, target as Payload)
    }

    /**
     * Posts the gzip-compressed JSON body; failures while sending map to a 500 (no connection) or 400 (encoding) response.
     */
    @Throws(IOException::class)
    public fun send(request: HttpRequest): BackendResponse {
        val backend = target as CctBackend
        val url = request.url as URL
        val tag: String = j_2.i("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for the tag.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        // Connection attempts wait up to 30 seconds, while the read limit comes from the backend.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backend.readTimeout)
        connection.setDoOutput(true)
        // Redirects are not followed automatically; 301, 302 and 307 are handled below by
        // returning the Location header instead.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is added only when the request carries a key.
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written and the server receives a complete body.
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    val encoder = backend.encoder
                    val body = request.body as RequestBody
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    val config = encoder.d as EncoderConfig
                    val writer = JsonWriter(bufferedWriter, config.objectEncoders, config.valueEncoders, config.defaultEncoder, config.ignoreNulls)
                    writer.write(body)
                    writer.finish()
                    // Flushing the writer's output pushes text held in the BufferedWriter into the
                    // gzip stream before that stream closes.
                    writer.output.flush()
                }
            }
        } catch (e: ConnectException) {
            j_2.f("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L, 0)
        } catch (e: UnknownHostException) {
            j_2.f("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L, 0)
        } catch (e: EncodingException) {
            j_2.f("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L, 0)
        } catch (e: IOException) {
            j_2.f("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L, 0)
        }
        // Reading the response code completes the exchange; an IOException here is not caught and
        // propagates to the caller.
        val respCode = connection.getResponseCode()
        val logTag: String = j_2.i("CctTransportBackend")
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Status Code: %d", respCode))
        }
        j_2.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        j_2.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: 200 parses the body for a wait time, 404 returns at once with no URL and zero
        // wait, and 302 falls through to the Location handling below.
        if (respCode != 302 && respCode != 301 && respCode != 307) {
            if (respCode != 200) {
                return BackendResponse(respCode, null, 0L, 0)
            }
            connection.getInputStream().use { inputStream ->
                val inputStream2: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                inputStream2.use {
                    // Only waitMillis is taken from the parsed response, and the redirect URL
                    // stays null for a 200.
                    val waitMillis = ServerResponse.parse(BufferedReader(InputStreamReader(it))).waitMillis
                    return BackendResponse(respCode, null, waitMillis, 0)
                }
            }
        }
        // For 301, 302 and 307, the Location header becomes the response's redirect URL, with zero
        // wait.
        val headerField: String? = connection.getHeaderField("Location")
        return BackendResponse(respCode, URL(headerField), 0L, 0)
    }

    /**
     * Passes the message to the target consumer and ignores the caller.
     */
    public override fun forward(message: Message, caller: Caller) {
        (target as Consumer).accept(message)
    }

    /**
     * Hooks the completer to the deferred task's completion through a CompletionHandler and
     * returns a fixed descriptive string.
     */
    public override fun asListenableFuture(completer: FutureCompleter): Any? {
        val deferred: DeferredTask = target as DeferredTask
        deferred.onCompletion(CompletionHandler(completer, 1, deferred))
        return "Deferred.asListenableFuture"
    }

    public override fun apply(obj: Any?): Any? {
        val limits = target as BitmapLimits
        var bitmap: Bitmap = obj as Bitmap
        val max = limits.maxSize
        // Scales only when a side exceeds maxSize, using the smaller of the two ratios so that
        // both sides fit and the aspect ratio is kept. Example: 4000x2000 with maxSize 1000 gives
        // ratios 0.25 and 0.5, so a scale of 0.25 yields 1000x500.
        if (bitmap.width > max || bitmap.height > max) {
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            val low: Float = Math.min(max.toFloat() / width, max.toFloat() / height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (width * low).toInt(), (height * low).toInt(), true)
        }
        // Bitmap.asShared exists from API 31, so older versions return the bitmap unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) bitmap.asShared() else bitmap
    }

    /**
     * Any unsuccessful task, failed or cancelled, rejects with PromiseError(23); the task's result
     * and exception are not passed on.
     */
    public override fun onComplete(task: Task<Any?>) {
        val promise = target as Promise2
        if (task.isSuccessful) {
            promise.resolve(null as Any?)
            return
        }
        promise.reject(PromiseError(23))
    }

    /**
     * Kind 22 only looks up the stored key. Any other kind forwards the session's message and
     * sends a reply, skips both when the session is closed, and still returns Done.VALUE.
     */
    public override fun process(session: Connection, caller: Caller, i: Int): Any? {
        when (kind) {
            22 -> return session.lookup(caller, target as Key)
            else -> {
                val forwarder = target as Forwarder
                val result = Done.VALUE
                if (!session.isClosed()) {
                    forwarder.forward(session.message, caller)
                    Replies.reply(session, caller, i, ReplyOptions(0))
                }
                return result
            }
        }
    }

    /**
     * Ignores the arguments, runs the stored action and returns Unit.
     */
    public override fun invoke(objects: Array<Any?>): Any? {
        (target as Action).invoke()
        return Unit
    }

    public override fun invoke(): Any? {
        // Reads the provider's getter anew on every call and wraps the value with
        // ValueWrapper.wrap using 6.
        return ValueWrapper.wrap(6, (target as Provider).getter.invoke())
    }

    /**
     * Kinds 8 to 12 notify a PlayerListener and kinds 14 and 15 an AnalyticsCallback; any kind not
     * listed, including 16 from the secondary constructor, reaches the LoadData branch.
     */
    public override fun invoke(listener: Any?) {
        when (kind) {
            8 -> (listener as PlayerListener).onTrackInfo(target as TrackInfo)
            9 -> (listener as PlayerListener).onStreamInfo(target as StreamInfo)
            10 -> (listener as PlayerListener).onSubtitles(target as Subtitles)
            11 -> {
                val player = target as PlayerImpl
                (listener as PlayerListener).onStatus(player.info.status)
            }
            12 -> (listener as PlayerListener).onItemMetadata(target as ItemMetadata)
            14 -> (listener as AnalyticsCallback).onPlaybackParams(target as PlaybackParams)
            15 -> (listener as AnalyticsCallback).onCounters(target as Counters)
            else -> (listener as AnalyticsCallback).onLoadData(target as LoadData)
        }
    }

    /**
     * Runs the query inside a transaction that is marked successful only after the cursor has been
     * read into ClientMetrics, so endTransaction in finally commits on success and rolls back on
     * any exception.
     */
    public override fun readDroppedEvents(): Any? {
        val store = target as EventStore
        val builder = com.google.firebase.messaging.s(7, false)
        builder.i = null
        builder.v = ArrayList<Any?>()
        builder.w = null
        builder.e = ""
        val map = HashMap<Any?, Any?>()
        val database = store.getDatabase()
        database.beginTransaction()
        return try {
            // The empty map and the prepared builder are passed to CursorHandler together with the
            // store while the rows are read.
            val metrics = EventStore.readCursor(
                database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                CursorHandler(store, map, builder, 10)
            ) as ClientMetrics
            database.setTransactionSuccessful()
            metrics
        } finally {
            database.endTransaction()
        }
    }

    public override fun filterList(value: Any?, items: Any?): Any? {
        val filter = target as ListFilter
        val list = items as List<*>
        val source = filter.source
        // Keeps the list elements matched by a SourceMatcher built from the filter's source and
        // value; items must be a List.
        return Filtering.select(list, SourceMatcher(source, value, 9, false))
    }

    public override fun onTimeout(timeUs: Long, data: ParsableBytes) {
        // Kind 19 reads SEI caption data and every other kind reads user-data captions; both write
        // to the reader's outputs and pass timeUs through unchanged.
        if (kind != 19) {
            CaptionParser.consumeUserData(timeUs, data, (target as CaptionReader).outputs)
        } else {
            CaptionParser.consumeSei(timeUs, data, (target as CaptionReader).outputs)
        }
    }

}
