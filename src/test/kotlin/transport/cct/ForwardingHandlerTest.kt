/*
 * Exercises ForwardingHandler, which is built from a numeric kind plus a target object and is
 * expected to route accept, process, invoke, onTimeout, readDroppedEvents and filterList according
 * to that pairing. Each test wraps small collaborators, then checks their effects through recorded
 * lists, state maps or return values. JUnit creates a fresh instance for each test method, so the
 * shared calls list starts empty in both tests that use it. Robolectric provides the Android
 * classes, such as SQLiteDatabase.
 */
package transport.cct

import analytics.AnalyticsCallback
import android.database.sqlite.SQLiteDatabase
import common.ParsableBytes
import engine.Counters
import engine.PlayerImpl
import engine.PlayerInfo
import events.ClientMetrics
import events.LogEventDropped
import events.LogSourceMetrics
import extractor.CaptionReader
import extractor.SampleOutput
import flow.Key
import flow.ListFilter
import media.ItemMetadata
import media.MediaState
import media.PlaybackParams
import media.PlayerListener
import media.StreamInfo
import media.TrackInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import results.Done
import session.Caller
import session.Connection
import session.Forwarder
import session.Message
import source.LoadData
import store.EventStore
import text.Subtitles

@RunWith(RobolectricTestRunner::class)
class ForwardingHandlerTest {
    /**
     * Collects listener and sample-output events in call order, so one equality check verifies
     * both what was called and the sequence.
     */
    private val calls = ArrayList<String>()

    @Test
    fun acceptRecordsEmitsSinksOrUpdatesByKind() {
        val emitted = ArrayList<OutputEntry>()
        val buffer = EntryBuffer(100L) { emitted.add(it) }
        // Both entries are expected to be buffered in order, but only the one stamped 100 should
        // reach the emit callback, with its two item lists joined as [1, 2]; the one stamped 99 is
        // not emitted.
        ForwardingHandler(0, buffer).accept(InputEntry("a", listOf(1), listOf(2), 100L))
        ForwardingHandler(0, buffer).accept(InputEntry("b", listOf(3), emptyList<Any>(), 99L))
        assertEquals(listOf("a", "b"), buffer.entries.map { it.key })
        assertEquals(listOf(listOf(1, 2)), emitted.map { it.items })
        // This threshold is one above Long.MIN_VALUE, yet the entry stamped Long.MIN_VALUE is
        // still expected to be emitted, which pins down the handling at the lowest bound.
        val open = EntryBuffer(-9223372036854775807L) { emitted.add(it) }
        ForwardingHandler(0, open).accept(InputEntry("c", emptyList<Any>(), emptyList<Any>(), Long.MIN_VALUE))
        assertEquals("c", emitted.last().key)

        val put = ArrayList<Any?>()
        val entry = InputEntry("d", emptyList<Any>(), emptyList<Any>(), 0L)
        // With kind 1 the entry object itself, not a copy, should arrive at the sink.
        ForwardingHandler(1, flow.EntrySink { put.add(it) }).accept(entry)
        assertEquals(listOf<Any?>(entry), put)

        val state = MediaState()
        // With kind 2 the message runs against the state, so its write becomes visible in
        // state.values.
        ForwardingHandler(2, state).accept(Message { it.values["x"] = 1 })
        assertEquals(1, state.values["x"])
    }

    @Test
    fun processLooksUpOrForwardsAndReplies() {
        val caller = Caller("c")
        val message = Message { }
        val session = Connection(message, mapOf(Key("k") to "v"))
        // With kind 22 the key is resolved through the session's map.
        assertEquals("v", ForwardingHandler(22, Key("k")).process(session, caller, 1))

        val forwarded = ArrayList<Message>()
        val forwarder = ForwardingHandler(5, Forwarder { m, _ -> forwarded.add(m) })
        // Forwarding should hand over the session's own message and add exactly one reply carrying
        // the given sequence 7.
        assertEquals(Done.VALUE, forwarder.process(session, caller, 7))
        assertEquals(listOf(message), forwarded)
        assertEquals(7, session.replies.single().sequence)

        // A closed session still yields Done.VALUE, but it must neither forward again nor add a
        // reply, so both counts stay at 1.
        session.closed = true
        assertEquals(Done.VALUE, forwarder.process(session, caller, 8))
        assertEquals(1, forwarded.size)
        assertEquals(1, session.replies.size)
    }

    @Test
    fun invokeNotifiesListenerByKind() {
        val player = object : PlayerListener, AnalyticsCallback {
            override fun onTrackInfo(info: TrackInfo) { calls.add("track") }
            override fun onStreamInfo(info: StreamInfo) { calls.add("stream") }
            override fun onSubtitles(subtitles: Subtitles) { calls.add("subtitles") }
            override fun onStatus(status: Int) { calls.add("status $status") }
            override fun onItemMetadata(metadata: ItemMetadata) { calls.add("metadata") }
            override fun onPlaybackParams(params: PlaybackParams) { calls.add("params") }
            override fun onCounters(counters: Counters) { calls.add("counters") }
            override fun onLoadData(data: LoadData) { calls.add("load ${data.dataType}") }
        }
        // Each kind triggers exactly one listener method, and the order of these calls fixes the
        // expected list below.
        ForwardingHandler(8, TrackInfo(emptyList())).invoke(player as Any?)
        ForwardingHandler(9, StreamInfo("s")).invoke(player as Any?)
        ForwardingHandler(10, Subtitles(emptyList(), 0L)).invoke(player as Any?)
        // The status comes from PlayerInfo(3) through the wrapped PlayerImpl.
        ForwardingHandler(11, PlayerImpl(PlayerInfo(3))).invoke(player as Any?)
        ForwardingHandler(12, ItemMetadata("t")).invoke(player as Any?)
        ForwardingHandler(14, PlaybackParams(1f)).invoke(player as Any?)
        ForwardingHandler(15, Counters(0)).invoke(player as Any?)
        // This five-argument constructor reports the load data, and its dataType 4 shows up in the
        // entry recorded as "load 4".
        ForwardingHandler(analytics.EventContext(0L), source.LoadInfo(0L), LoadData(4, 1), java.io.IOException(), false).invoke(player as Any?)
        assertEquals(listOf("track", "stream", "subtitles", "status 3", "metadata", "params", "counters", "load 4"), calls)
    }

    @Test
    fun onTimeoutReadsSeiOrUserDataCaptions() {
        val reader = CaptionReader(arrayOf(SampleOutput { t, data -> calls.add("$t:${data.size}") }))
        // country 0xB5, provider 0x31, "GA94", type 3, one cc triplet
        val userData = byteArrayOf(0xB5.toByte(), 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x41, 0xFF.toByte(), 0xFC.toByte(), 0x94.toByte(), 0x20)
        ForwardingHandler(18, reader).onTimeout(5L, ParsableBytes(userData))
        // Kind 19 gets the same 13 bytes behind a two-byte header that ends in their length; both
        // paths should emit one 3-byte sample at the given time.
        ForwardingHandler(19, reader).onTimeout(6L, ParsableBytes(byteArrayOf(4, userData.size.toByte()) + userData))
        assertEquals(listOf("5:3", "6:3"), calls)
    }

    @Test
    fun readDroppedEventsAndFilterListIgnoreKind() {
        // A null path creates an in-memory database, so the table exists only for this test.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)")
        db.execSQL("INSERT INTO log_event_dropped VALUES ('app', 2, 5)")
        val metrics = ForwardingHandler(0, EventStore(db)).readDroppedEvents() as ClientMetrics
        assertEquals(listOf(LogSourceMetrics("app", listOf(LogEventDropped(5L, 2)))), metrics.logSourceMetrics)
        assertEquals("", metrics.appNamespace)

        val filter = ListFilter { element, value -> element == value }
        // Elements matching the value are kept in their original order, duplicates included.
        assertEquals(listOf(2, 2), ForwardingHandler(3, filter).filterList(2, listOf(1, 2, 3, 2)))
    }
}
