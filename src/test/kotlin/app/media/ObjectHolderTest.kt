/*
 * Exercises PlayerImpl, whose behaviour depends on its constructor argument: a number selects a
 * built-in kind (bounded queue, little-endian byte buffer, keyword collector, request builder,
 * task or playlist player), while an object argument is kept as the target. Each test builds one
 * kind and drives it through its public methods, then checks the returned values and the state of
 * the target it wraps. ObjectHolder.fromTreeUri is tested on its own, turning a document-tree URI
 * into the document file for that tree's root.
 */
package app.media

import adapters.KindAdapter
import analytics.ServiceHost
import analytics.TaskScheduler
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import androidx.appcompat.widget.a0_2
import annotations.AnnotationSet
import asn1.PrimitiveObject
import asn1.TaggedObject
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.BaseViewManager
import instantiation.ReflectiveInstantiator
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import logs.LogConfig
import logs.LogWriter
import logs.Severity
import names.Identifier
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.MediaEntry
import player.PlayerImpl
import pooling.Poolable
import reflection.ClassHandle
import types.TypeRef

@RunWith(RobolectricTestRunner::class)
class ObjectHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun boundedQueueAndLittleEndianBuffer() {
        // Kind 6 wraps an ArrayDeque; after 21 enqueues only 20 items remain, so enqueueBounded
        // caps the queue at 20.
        val queue = PlayerImpl(6)
        repeat(21) { queue.enqueueBounded(object : Poolable {}) }
        assertEquals(20, (queue.target as ArrayDeque<*>).size)

        // Kind 11 wraps a 10240-byte buffer in little-endian order.
        val bytes = PlayerImpl(11)
        val buffer = bytes.target as ByteBuffer
        assertEquals(10240, buffer.capacity())
        assertEquals(ByteOrder.LITTLE_ENDIAN, buffer.order())
        bytes.writeByte(7)
        // A request that the current capacity already covers keeps the very same buffer object,
        // and the position reads 0 after both writeByte and this call.
        bytes.ensureCapacity(4096)
        assertSame(buffer, bytes.target)
        assertEquals(0, buffer.position())
        // Growing past 10240 replaces the buffer with one of exactly the requested 20000 bytes,
        // and the little-endian order is carried over to the new buffer.
        bytes.ensureCapacity(20000)
        assertEquals(20000, (bytes.target as ByteBuffer).capacity())
        assertEquals(ByteOrder.LITTLE_ENDIAN, (bytes.target as ByteBuffer).order())
    }

    @Test
    fun valueKindsServeTheirTargets() {
        // With a JSONObject target, toString gives the object's JSON text.
        assertEquals("{\"id\":1}", PlayerImpl(JSONObject().put("id", 1)).toString())
        val written = mutableListOf<List<Any?>>()
        PlayerImpl(LogConfig(listOf(LogWriter { s, m, t, e -> written += listOf(s, m, t, e) })))
            .notifyLoggers(Severity.WARN, "Player", "stalled", null)
        // Each writer receives severity, message, tag, error, so the message and tag trade places
        // compared with the order passed to notifyLoggers.
        assertEquals(listOf(listOf(Severity.WARN, "stalled", "Player", null)), written)

        val annotations = AnnotationSet(emptyList())
        assertSame(annotations, PlayerImpl(annotations).getAnnotations())
        // A null annotation set is rejected at construction with the Kotlin reflection not-null
        // message, and a kind built from a number has no annotations, so getAnnotations throws.
        val missing = assertThrows(IllegalArgumentException::class.java) { PlayerImpl(null as AnnotationSet?) }
        assertEquals("Argument for @NotNull parameter 'annotations' of kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl.<init> must not be null", missing.message)
        assertThrows(IllegalStateException::class.java) { PlayerImpl(5).getAnnotations() }
        val type = TypeRef("kotlin.String")
        assertSame(type, PlayerImpl(type).getType())
        assertThrows(IllegalArgumentException::class.java) { PlayerImpl(null as TypeRef?) }
        assertThrows(IllegalStateException::class.java) { PlayerImpl(5).getType() }

        val manager = BaseViewManager<View, Any>()
        val view = View(context)
        val props = PlayerImpl(manager)
        // setProperty maps a null opacity to 1f and a null onClick to false. It narrows doubles to
        // Float, or to an Int colour for backgroundColor. Names are stored in setter style, so
        // onClick becomes Click, and an unknown name stores nothing.
        props.setProperty(view, "opacity", null)
        props.setProperty(view, "borderRadius", 4.0)
        props.setProperty(view, "onClick", null)
        props.setProperty(view, "backgroundColor", 0xFF00FF00.toInt().toDouble())
        props.setProperty(view, "unknown", 1.0)
        assertEquals(mapOf("Opacity" to 1f, "BorderRadius" to 4f, "Click" to false, "BackgroundColor" to 0xFF00FF00.toInt()), manager.props[view])

        val scheduler = TaskScheduler()
        // releasePlayer on a ServiceHost target reaches the host's scheduler and releases it.
        PlayerImpl(ServiceHost(scheduler)).releasePlayer()
        assertTrue(scheduler.released)
    }

    @Test
    fun treeUriBecomesItsDocumentFile() {
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music")
        val file = ObjectHolder.fromTreeUri(ReactApplicationContext(context), tree)
        // The document URI is built from the tree URI and the tree's own document id, here
        // primary:Music; a plain content URI that is not a tree URI is rejected.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Music"), file.uri)
        assertThrows(IllegalArgumentException::class.java) { ObjectHolder.fromTreeUri(ReactApplicationContext(context), Uri.parse("content://media/a")) }
    }

    @Test
    fun keywordsAdRequestAndTaskKinds() {
        // Kind 17 keeps only String values, so the 3 is skipped, and visitArray returns null, so
        // nested arrays are not visited.
        val keywords = PlayerImpl(17)
        keywords.visitValue("sports")
        keywords.visitValue(3)
        keywords.visitValue("news")
        assertNull(keywords.visitArray(Identifier("tags")))
        keywords.visitEnd()
        assertEquals(listOf("sports", "news"), keywords.keywords)

        val request = PlayerImpl(7)
        val builder = request.target as a0_2
        assertEquals(setOf("B3EEABB8EE11C2BE770B684D95219ECB"), builder.g)
        request.setStringParam("section", "a,b")
        assertEquals("a,b", builder.h.getString("section"))
        // withExtras returns a new PlayerImpl around the same target, and an extras bundle with
        // _emulatorLiveAds set to true empties the set checked above.
        val copy = request.withExtras(Bundle().apply { putBoolean("_emulatorLiveAds", true) })
        assertTrue(builder.g.isEmpty())
        assertSame(builder, copy.target)
        assertNotSame(request, copy)
        // Empty strings are dropped from the neighbouring URLs, and the rest keep their order.
        request.setNeighboringContentUrls(arrayListOf("https://a", "", "https://b"))
        assertEquals(listOf("https://a", "https://b"), builder.k_3)
        // A content URL over 512 characters is rejected with a message giving both the limit and
        // the actual length, here 600.
        val long = assertThrows(IllegalArgumentException::class.java) { request.setContentUrl("x".repeat(600)) }
        assertEquals("Content URL must not exceed 512 in length.  Provided length was 600.", long.message)
        request.setContentUrl("https://example.org")
        assertEquals("https://example.org", builder.j)

        val task = PlayerImpl(15)
        // Kind 15's createAdRequest returns a future whose result is the task itself.
        assertSame(task, task.createAdRequest().future.get())
    }

    /**
     * The primary constructor is private, and the public one has a default for every parameter, so
     * the instantiator can call it with no arguments and b becomes "made true".
     */
    class Optional private constructor(val a: Int, val b: String) {
        constructor(a: Int = 1, flag: Boolean = true) : this(a, "made $flag")
    }

    /**
     * Required has no way to be built without an argument, so the instantiator has to create it
     * without a constructor call, which leaves a at 0.
     */
    class Required(val a: Int)

    @Test
    fun taggedObjectsAndInstantiators() {
        val reader = PlayerImpl(0).apply { target = PrimitiveObject::class.java }
        val content = PrimitiveObject()
        /**
         * With PrimitiveObject as the target, readTagged returns the wrapped content for tag 1
         * when explicit and for tag 2 when implicit.
         */
        assertSame(content, reader.readTagged(TaggedObject(1, content), true))
        assertSame(content, reader.readTagged(TaggedObject(2, content), false))
        /**
         * Each wrong combination fails with its own message: tag 2 explicit, tag 1 implicit, and
         * tags 3 and 4 implicit.
         */
        val messages = listOf(TaggedObject(2, content) to true, TaggedObject(1, content) to false, TaggedObject(3, content) to false, TaggedObject(4, content) to false)
            .map { (tagged, explicit) -> assertThrows(IllegalStateException::class.java) { reader.readTagged(tagged, explicit) }.message }
        assertEquals(listOf("object implicit - explicit expected.", "object explicit - implicit expected.", "unexpected implicit constructed encoding", "unexpected implicit primitive encoding"), messages)
        /**
         * Once the target is a class the content is not an instance of, the same implicit tag-2
         * read that passed above now fails.
         */
        reader.target = String::class.java
        assertThrows(IllegalStateException::class.java) { reader.readTagged(TaggedObject(2, content), false) }

        /**
         * createInstantiator chooses a strategy per class. StringBuilder's public no-argument
         * constructor gives a ReflectiveInstantiator of kind 0, and Optional is built through its
         * defaulted constructor. Required falls back to a KindAdapter.
         */
        val plain = reader.createInstantiator(ClassHandle(StringBuilder::class))
        assertEquals(0, (plain as ReflectiveInstantiator).kind)
        val optional = reader.createInstantiator(ClassHandle(Optional::class))!!.newInstance() as Optional
        assertEquals("made true", optional.b)
        val allocated = reader.createInstantiator(ClassHandle(Required::class))
        assertTrue(allocated is KindAdapter)
        assertEquals(0, (allocated!!.newInstance() as Required).a)
    }

    /**
     * The duration is passed as seconds times 1,000,000, so the default 60-second entry later
     * reports 60000 ms; the default start equals what getContentDuration returns with no item.
     */
    private fun entry(id: String, seconds: Long = 60, live: Boolean = false, seekable: Boolean = true, start: Long = -9223372036854775807L) =
        MediaEntry(id, seconds * 1_000_000, live, seekable, live, start)

    private fun PlayerImpl.ids() = getTimeline().items.map { it.mediaId }

    @Test
    fun playerControlsMoveThroughThePlaylist() {
        // Kind 18 is a playlist player that starts with no item.
        val player = PlayerImpl(18)
        assertNull(player.getCurrentItem())
        assertEquals(-9223372036854775807L, player.getContentDuration())
        player.setItems(listOf(entry("a"), entry("b"), entry("c")))
        player.seekToPosition(2000)
        player.seekToNext()
        assertEquals(1, player.getCurrentIndex())
        player.seekToPosition(5000)
        player.seekToNext()
        assertEquals(1 to 0L, player.getCurrentIndex() to player.getCurrentPosition())
        player.seekToNextItem()
        player.seekToNextItem()
        assertEquals("c", player.getCurrentItem()!!.mediaId)
        // With repeatMode 2 the item moves wrap around: next from the last item goes to 0, and
        // previous from 0 goes to the last.
        player.repeatMode = 2
        player.seekToNextItem()
        assertEquals(0, player.getCurrentIndex())
        player.seekToPreviousItem()
        assertEquals(2, player.getCurrentIndex())
        player.repeatMode = 0
        // With repeat off, seekToPrevious at the start of the first item has nowhere to go and
        // stays at index 0.
        player.seekToDefaultPosition(0)
        player.seekToPrevious()
        assertEquals(0, player.getCurrentIndex())

        // Seeking forward and back stops at the item's bounds: 58000 forward lands on the 60000 ms
        // end, and 3000 back lands on 0.
        player.seekToPosition(58000)
        player.seekForward()
        assertEquals(60000L, player.getCurrentPosition())
        player.seekToPosition(3000)
        player.seekBack()
        assertEquals(0L, player.getCurrentPosition())
        assertEquals(60000L, player.getContentDuration())
        // The percentage is buffered position over duration, so 15000 of 60000 gives 25; once
        // command 16 is removed from availableCommands it reports 0.
        player.bufferedPositionMs = 15000
        assertEquals(25, player.getBufferedPercentage())
        player.availableCommands.remove(16)
        assertEquals(0, player.getBufferedPercentage())

        // Trace: a,b,c,d; moving 3 to 0 gives d,a,b,c, and the current item a moves from index 0
        // to 1. Replacing index 1 gives d,e,b,c and makes e current. Removing 2 gives d,e,c.
        player.appendItems(listOf(entry("d")))
        player.moveItem(3, 0)
        player.replaceItem(1, entry("e"))
        player.removeItem(2)
        assertEquals(listOf("d", "e", "c"), player.ids())
        assertEquals("e", player.getCurrentItem()!!.mediaId)
        // setItemWithPosition replaces the whole list with one item and starts it at the given
        // position.
        player.setItemWithPosition(entry("f"), 9000)
        assertEquals(listOf("f") to 9000L, player.ids() to player.getCurrentPosition())
        player.clearItems()
        assertTrue(player.ids().isEmpty())

        player.setSpeed(1.5f)
        assertEquals(1.5f to 1f, player.getSpeedParams().speed to player.getSpeedParams().pitch)
        // play by itself does not start playback; once a source is prepared, the earlier play
        // request takes effect.
        player.play()
        assertFalse(player.isPlaying())
        player.prepareSource(sources.SourceSpec(Uri.parse("https://example.org/clip.mp4")))
        assertTrue(player.isPlaying())
        player.pause()
        assertFalse(player.isPlaying())
        // Calling play from a thread other than the one that built the player throws
        // IllegalStateException; the error is rethrown on the test thread so assertThrows can see
        // it.
        assertThrows(IllegalStateException::class.java) {
            var error: Throwable? = null
            Thread { error = runCatching { player.play() }.exceptionOrNull() }.apply { start(); join() }
            throw error!!
        }
    }

    @Test
    fun currentWindowFlagsAndLiveOffset() {
        val player = PlayerImpl(18)
        assertFalse(player.isCurrentItemLive())
        val start = System.currentTimeMillis() - 60000
        player.setItems(listOf(entry("live", live = true, seekable = false, start = start), entry("next")))
        assertTrue(player.isCurrentItemLive() && player.isCurrentItemDynamic() && !player.isCurrentItemSeekable())
        // The live item began a minute ago, so the offset is about 60000 ms, with 5 s of slack for
        // the time the test takes to run.
        assertTrue(player.getLiveOffset() in 60000L..65000L)
        player.seekToPosition(50000)
        player.seekToNext()
        assertEquals(1, player.getCurrentIndex())
        // After moving to a non-live item, getLiveOffset returns the same value getContentDuration
        // gave with no item.
        assertEquals(-9223372036854775807L, player.getLiveOffset())
        player.seekToPrevious()
        assertEquals(0, player.getCurrentIndex())
        // From item 0, which has nothing before it, seekToPrevious only moves the position back to
        // 0.
        player.seekToPrevious()
        assertEquals(0L, player.getCurrentPosition())
    }
}
