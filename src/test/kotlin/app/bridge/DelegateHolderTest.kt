/*
 * Exercises DelegateHolder, which is built from many kinds of argument and keeps the resulting
 * object in target; each method works only with the target kind the test gives it. The tests check
 * the holder's work across many such kinds: counting down a latch, building ContentInfo, locking,
 * writing log entries to files, queuing RecyclerView animations, feeding an updates state machine,
 * starting measurement sessions, wiring a transport component, and passing on media and billing
 * results. Robolectric supplies the application context and main looper. TemporaryFolder gives
 * each file-logging test a fresh directory.
 */
package app.bridge

import ai.beltara.app.MainActivity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.ContentInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import animation.HolderBounds
import app.cache.ObjectHolder
import audio.AudioRenderer
import audio.EventDispatcher
import caching.Memoizer
import checker.BackgroundUpdateStatus
import checker.NoUpdateResult
import checker.UpdateAvailableResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.gson.Gson
import com.google.gson.internal.bind.TreeTypeAdapter
import com.google.gson.p_2
import conversion.ValueKind
import core.AppInstance
import descriptors.TypeOwner
import inject.TaggedHolder
import inject.TaggedTriple
import instances.TaggedInstance
import measurement.MeasurementRuntime
import measurement.PairedFactory
import measurement.SessionController
import metadata.RawTypeInfo
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import persistence.BundleUpdate
import playback.StreamSource
import recycler.ItemHolder
import recycler.StandardItemAnimator
import shared.CheckResult
import splash.SplashInstaller
import statemachine.CheckCompleteWithUpdate
import statemachine.CheckError
import statemachine.Download
import statemachine.DownloadCompleteWithUpdate
import statemachine.DownloadError
import statemachine.EventType
import statemachine.StateValue
import status.ControllerStatus
import text.PartJoiner
import timing.NetworkClock
import transport.TransportComponent
import updatelog.UpdatesErrorCode
import updates.UpdatesController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

@RunWith(RobolectricTestRunner::class)
class DelegateHolderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper; used where the holder posts work instead of
     * applying it at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachConstructorsTargetServesTheMethodsThatCastToIt() {
        // An Int of 17 gives a CountDownLatch target. onSuccess brings it to zero, and the
        // onFailure and onDone calls that follow must not throw.
        val latch = DelegateHolder(17)
        latch.onSuccess(null)
        assertEquals(0L, (latch.target as CountDownLatch).count)
        latch.onFailure(Exception())
        latch.onDone()

        // The built ContentInfo must carry the source, flags, link Uri and extras handed to the
        // holder's calls.
        val content = DelegateHolder(ClipData.newPlainText("note", "hello"), ContentInfo.SOURCE_CLIPBOARD)
        content.b(Uri.parse("https://example.org"))
        content.d(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        content.setExtras(Bundle().apply { putString("k", "v") })
        val info = content.build()!!.wrapper.info
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
        assertEquals("https://example.org", info.linkUri.toString())
        assertEquals("v", info.extras!!.getString("k"))

        // Building the holder from MainActivity installs the splash during construction.
        assertTrue((DelegateHolder(MainActivity()).target as SplashInstaller).installed)
        val lock = DelegateHolder(ReentrantLock())
        lock.lock()
        assertTrue((lock.target as ReentrantLock).isHeldByCurrentThread)
        lock.unlock()
        assertFalse((lock.target as ReentrantLock).isLocked)

        // apply uses only its second argument, so "first" is ignored and the result is "SECOND".
        assertEquals("SECOND", DelegateHolder(transforms.Transformer { (it as String).uppercase() }).apply("first", "second"))
        val app = AppInstance("main")
        // Two TaggedHolders with different tags but the same AppInstance must give back the same
        // instance from get.
        assertSame(DelegateHolder(TaggedHolder(0, app)).get(), DelegateHolder(TaggedHolder(1, app)).get())
        assertEquals(ValueKind.MAP, DelegateHolder().getReturnType())
        val owner = DelegateHolder(TypeOwner(javaClass.classLoader!!))
        // mapResult turns a RawTypeInfo naming java.lang.String into String::class.java and passes
        // null through as null.
        assertEquals(String::class.java, owner.mapResult(RawTypeInfo("java.lang.String")))
        assertNull(owner.mapResult(null))
        // appendEntries writes key=value pairs with the joiner's separator and no closing brace:
        // "{" + "a=1" + ", " + "b=null". The empty iterator in the second call adds nothing.
        val joined = StringBuilder("{")
        DelegateHolder(PartJoiner(", ")).appendEntries(joined, linkedMapOf("a" to 1, "b" to null).entries.iterator())
        DelegateHolder(PartJoiner(", ")).appendEntries(joined, emptyList<Any>().iterator())
        assertEquals("{a=1, b=null", joined.toString())

        // Round-trips a Point through a JSON tree. A null object becomes the shared p_2.d
        // instance, and a null tree reads back as null.
        val json = DelegateHolder(TreeTypeAdapter<Any>(Gson()))
        val point = Point(3, "corner")
        assertEquals(point, json.fromJson(json.toJsonTree(point), Point::class.java))
        assertSame(p_2.d, json.toJsonTree(null))
        assertNull(json.fromJson(null, Point::class.java))

        // The Int argument picks the target's container type. 0 gives a HashMap, the map that
        // putValues fills in the next test.
        assertEquals(listOf("ConnectionPoolCore", "SizedStore", "ArrayDeque", "CopyOnWriteArrayList", "HashSet", "HashMap"),
            listOf(3, 21, 23, 25, 28, 0).map { DelegateHolder(it).target!!.javaClass.simpleName })
    }

    /**
     * Defaults on every property give this data class a no-argument constructor, which Gson can
     * use when reading the tree back.
     */
    data class Point(val x: Int = 0, val label: String? = null)

    @Test
    fun putValuesBoxesPrimitiveArraysAndRejectsOtherTypes() {
        val holder = DelegateHolder(0)
        val text = "kept"
        /**
         * putValues copies each entry into the map target. Int and boolean arrays become boxed
         * arrays; strings and null are stored as they are, and a null value still creates its key.
         */
        holder.putValues(hashMapOf("ints" to intArrayOf(1, 2), "flags" to booleanArrayOf(true), "text" to text, "none" to null))
        val data = holder.target as Map<*, *>
        assertArrayEquals(arrayOf<Int?>(1, 2), data["ints"] as Array<*>)
        assertArrayEquals(arrayOf<Boolean?>(true), data["flags"] as Array<*>)
        assertSame(text, data["text"])
        assertTrue(data.containsKey("none"))
        /**
         * A short array is refused, and the message names the key and the JVM class name "[S".
         */
        val error = assertThrows(IllegalArgumentException::class.java) { holder.putValues(hashMapOf("s" to shortArrayOf(1))) }
        assertEquals("Key s has invalid type class [S", error.message)
    }

    @Test
    fun loggerTargetWritesEntriesOfInfoLevelAndAbove() {
        // A File target makes the holder write log entries under that directory.
        // ObjectHolder.readEntries reads them back as one JSON object per non-blank entry.
        val logger = DelegateHolder(folder.root)
        logger.logWarningWithExtras("Low space", UpdatesErrorCode.Unknown, "update-1", null)
        // Debug is below info and writes nothing, which leaves three entries: warn, info and
        // error.
        DelegateHolder.logDebug(logger, "not kept")
        DelegateHolder.logInfo(logger, "Started")
        val deep = Exception("disk")
        // The exception carries 25 frames, but the error entry keeps 20, so stored stack traces
        // are cut to that length.
        deep.stackTrace = Array(25) { StackTraceElement("C", "m$it", "C.kt", it) }
        logger.recordError("Failed", deep, UpdatesErrorCode.Unknown, "asset-1")
        val entries = ObjectHolder(folder.root).readEntries().filter { it.isNotBlank() }.map(::JSONObject)
        assertEquals(listOf("warn", "info", "error"), entries.map { it.getString("level") })
        assertEquals("update-1", entries[0].getString("updateId"))
        // An info entry written without an error code records "None" as its code.
        assertEquals("None", entries[1].getString("code"))
        assertEquals("asset-1", entries[2].getString("updateId"))
        assertEquals(20, entries[2].getJSONArray("stacktrace").length())
    }

    @Test
    fun recyclerTargetQueuesAdditionsRemovalsAndMoves() {
        val list = RecyclerView(context)
        val animator = list.A0 as StandardItemAnimator
        val added = ItemHolder(View(context))
        // With no bounds, animateAdd sets alpha to 0, queues the holder in pendingAdditions and
        // marks it not recyclable. idle then runs the queued work, which ends at alpha 1 with the
        // queue empty.
        DelegateHolder(list).animateAdd(added, null, null)
        assertEquals(0f, added.itemView.alpha)
        assertEquals(listOf(added), animator.pendingAdditions)
        assertFalse(added.recyclable)
        idle()
        assertEquals(1f, added.itemView.alpha)
        assertTrue(animator.pendingAdditions.isEmpty())

        val moved = ItemHolder(View(context))
        // With both bounds the view is pulled back by their difference, so translationY = 0 - 100
        // = -100.
        DelegateHolder(list).animateAdd(moved, HolderBounds(0, 0), HolderBounds(0, 100))
        assertEquals(-100f, moved.itemView.translationY)
        // Passing only the first bound throws NullPointerException, so callers give both bounds or
        // neither.
        assertThrows(NullPointerException::class.java) { DelegateHolder(list).animateAdd(moved, HolderBounds(0, 0), null) }

        val stayed = ItemHolder(View(context).apply { layout(10, 20, 30, 40) })
        // A change with no second bound, or on a holder marked removed, is queued as a removal.
        // Both land in pendingRemovals in call order.
        DelegateHolder(list).animateChange(stayed, HolderBounds(10, 20), null)
        val removed = ItemHolder(View(context)).apply { this.removed = true }
        DelegateHolder(list).animateChange(removed, HolderBounds(0, 0), HolderBounds(5, 5))
        assertEquals(listOf(stayed, removed), animator.pendingRemovals)
        val shifted = ItemHolder(View(context).apply { layout(0, 0, 10, 10) })
        // With both bounds the view is laid out at the new top (0 to 50) and keeps its height of
        // 10. All three changed views are recorded in animatingViews in call order.
        DelegateHolder(list).animateChange(shifted, HolderBounds(0, 0), HolderBounds(0, 50))
        assertEquals(50, shifted.itemView.top)
        assertEquals(10, shifted.itemView.height)
        assertEquals(listOf(stayed.itemView, removed.itemView, shifted.itemView), list.animatingViews)
    }

    @Test
    fun updatesControllerTargetFeedsItsStateMachine() {
        // The controller logs through a holder on the temp folder, while a second holder wraps the
        // controller itself. Each call is checked through the last event in procedureContext.
        val controller = UpdatesController(DelegateHolder(folder.root))
        val holder = DelegateHolder(controller)
        val machine = controller.procedureContext
        holder.handleUpdateResult(UpdateAvailableResult("manifest-1"))
        assertEquals("manifest-1", (machine.events.last() as CheckCompleteWithUpdate).payload)
        holder.handleUpdateResult(NoUpdateResult())
        assertEquals(EventType.CheckCompleteUnavailable, machine.events.last().type)
        // A CheckResult subclass that the holder's when does not list throws
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException::class.java) { holder.handleUpdateResult(object : CheckResult() {}) }

        holder.finishStartup()
        assertEquals(EventType.EndStartup, machine.events.last().type)
        assertTrue(machine.completed)

        machine.events.clear()
        // In the machine's state at this point, ERROR sends Download then DownloadError with the
        // exception's message. In Checking it sends CheckError with "" for an exception without a
        // message. A null exception fails an assertion.
        holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.ERROR, null, Exception("offline"))
        assertEquals(listOf(Download::class.java, DownloadError::class.java), machine.events.map { it.javaClass })
        assertEquals("offline", (machine.events.last() as DownloadError).message)
        machine.state = StateValue.Checking
        holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.ERROR, null, Exception())
        assertEquals("", (machine.events.last() as CheckError).message)
        assertThrows(AssertionError::class.java) { holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.ERROR, null, null) }

        machine.events.clear()
        // NO_UPDATE_AVAILABLE sends nothing unless the state is Downloading, where it sends
        // DownloadComplete. UPDATE_AVAILABLE needs a non-null BundleUpdate, or it fails an
        // assertion.
        holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.NO_UPDATE_AVAILABLE, null, null)
        assertTrue(machine.events.isEmpty())
        machine.state = StateValue.Downloading
        holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.NO_UPDATE_AVAILABLE, null, null)
        assertEquals(EventType.DownloadComplete, machine.events.last().type)
        holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.UPDATE_AVAILABLE, BundleUpdate("manifest-2"), null)
        assertEquals("manifest-2", (machine.events.last() as DownloadCompleteWithUpdate).manifest)
        assertThrows(AssertionError::class.java) { holder.onBackgroundUpdateFinished(BackgroundUpdateStatus.UPDATE_AVAILABLE, null, null) }
        assertEquals(listOf(ControllerStatus.IDLE, ControllerStatus.IDLE, ControllerStatus.IDLE, ControllerStatus.IDLE, ControllerStatus.NEW_UPDATE_LOADED),
            controller.statusObserver.statuses)
    }

    @Test
    fun sessionControllerTargetStartsASessionWhenTheLastOneExpired() {
        val runtime = MeasurementRuntime()
        runtime.state.firstReferrer.set("campaign")
        val holder = DelegateHolder(SessionController(runtime))
        // The last session has expired, so a new one starts. Its id is the time in seconds
        // (5_250_000 / 1000 = 5250), set as the _sid user property and on the _s event. The _ssr
        // event carries the first referrer as _ffr, and newSessionPending is cleared.
        holder.onSessionResume(5_250_000L)
        assertEquals(1, runtime.sessionManager().expiries)
        assertEquals(5250L, runtime.eventRecorder.userProperties["_sid"])
        assertEquals(listOf("_s", "_ssr"), runtime.eventRecorder.events.map { it.name })
        assertEquals(5250L, runtime.eventRecorder.events[0].params.getLong("_sid"))
        assertEquals("campaign", runtime.eventRecorder.events[1].params.getString("_ffr"))
        assertFalse(runtime.state.newSessionPending.get())

        // Ten seconds later the session is still live, so no events are added and only
        // lastActivity moves to the new time.
        holder.onSessionResume(5_260_000L)
        assertEquals(2, runtime.eventRecorder.events.size)
        assertEquals(5_260_000L, runtime.state.lastActivity.get())

        // With measurement disabled no events are recorded, and newSessionPending is left true.
        val disabled = MeasurementRuntime().apply { enabled = false }
        DelegateHolder(SessionController(disabled)).onSessionResume(5_250_000L)
        assertTrue(disabled.state.newSessionPending.get())
        assertTrue(disabled.eventRecorder.events.isEmpty())
        val inactive = SessionController(runtime).apply { active = false }
        // An inactive controller refuses the resume with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { DelegateHolder(inactive).onSessionResume(0L) }
    }

    @Test
    fun contextTargetWiresTheTransportComponent() {
        // From a Context target, createComponent wraps the context in a TaggedInstance and
        // memoizes the event store and runtime. The event store's factory shares
        // component.context, and the runtime's UploadTask shares component.eventStore. Without a
        // Context the holder throws the asserted message.
        val component: TransportComponent = DelegateHolder(context).createComponent()
        assertSame(context, (component.context as TaggedInstance).value)
        val eventStore = (component.eventStore as Memoizer).source as PairedFactory
        assertSame(component.context, (eventStore.first as TaggedHolder).value)
        val runtime = (component.runtime as Memoizer).source as TaggedTriple
        assertSame(component.eventStore, (runtime.first as upload.UploadTask).eventStore)
        val error = assertThrows(IllegalStateException::class.java) { DelegateHolder().createComponent() }
        assertEquals("android.content.Context must be set", error.message)
    }

    @Test
    fun mediaAndBillingTargetsTakeTheirResults() {
        val source = StreamSource()
        // updateTimestamp records NetworkClock's offset once the clock is initialized; before that
        // it records the first asserted value. initialized is reset afterwards so later tests
        // start uninitialized.
        DelegateHolder(source).updateTimestamp()
        NetworkClock.initialized = true
        NetworkClock.elapsedRealtimeOffsetMs = 42L
        DelegateHolder(source).updateTimestamp()
        NetworkClock.initialized = false
        assertEquals(listOf(-9223372036854775807L, 42L), source.processedOffsets)

        val errors = mutableListOf<Exception>()
        val sinkError = Exception("sink")
        // reportAudioError posts through the dispatcher's Handler, so only idle() delivers it. A
        // dispatcher with no Handler drops the error.
        DelegateHolder(AudioRenderer(EventDispatcher(Handler(Looper.getMainLooper())) { errors += it })).reportAudioError(sinkError)
        DelegateHolder(AudioRenderer(EventDispatcher(null) { errors += it })).reportAudioError(Exception("dropped"))
        idle()
        assertEquals(listOf(sinkError), errors)

        val received = mutableListOf<Pair<Int, String?>>()
        val activity = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        // Records the result code and debug message that the activity sends back.
        activity.Z = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                received += resultCode to resultData?.getString("DEBUG_MESSAGE")
            }
        }
        val data = Intent().putExtra("RESPONSE_CODE", 7).putExtra("DEBUG_MESSAGE", "owned")
        // A RESULT_OK result with data forwards its response code 7 and debug message. A
        // RESULT_CANCELED result without data is reported as 6 with no message. Either way the
        // activity finishes.
        DelegateHolder(activity).handleActivityResult(result.ActivityOutcome(-1, data))
        DelegateHolder(activity).handleActivityResult(result.ActivityOutcome(0, null))
        assertEquals(listOf(7 to "owned", 6 to null), received)
        assertTrue(activity.isFinishing)
    }
}
