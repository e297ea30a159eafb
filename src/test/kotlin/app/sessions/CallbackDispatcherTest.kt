/*
 * Drives CallbackDispatcher through its numbered cases. Each case pairs a target fixed at
 * construction with the single argument passed to invoke. Every check looks at the returned value
 * or at state the target records. The run helper builds a fresh dispatcher for each call, so
 * nothing carries over between calls, and host builds a React host around the application context
 * whenever a case needs one. The tests cover session recovery, React instance creation, update
 * selection, small value computations, databases, renderer and video references, billing with a
 * timeout, heartbeat pruning and media rows. Several cases return null or Unit and are checked
 * only through their side effects.
 */
package app.sessions

import R2.f_2
import android.app.Activity
import android.database.MatrixCursor
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.datastore.core.CorruptionException
import app.common.LogEntries
import app.coroutines.CallRequest
import app.coroutines.PendingCall
import app.database.DatabaseOpener
import app.database.OpenConfiguration
import app.errors.ErrorCode
import app.events.DoubleEvent
import app.heartbeat.DateKeyedStore
import app.host.HostDelegate
import app.launcher.AppLauncher
import app.listeners.BillingListener
import app.logging.LogType
import app.matching.MatchCandidate
import app.medialibrary.ColumnIndexes
import app.medialibrary.FileAsset
import app.playback.PlayerListener
import app.playback.PlayerRegistry
import app.policies.LoaderPolicy
import app.policies.SelectionPolicy
import app.preferences.MutablePreferenceMap
import app.preferences.PreferenceKey
import app.procedures.CheckProcedure
import app.procedures.StartupProcedure
import app.react.ContextInitializedListener
import app.responses.DirectivePart
import app.responses.HeaderData
import app.responses.LoadDecision
import app.responses.Manifest
import app.responses.ManifestPart
import app.responses.NoUpdateDirective
import app.responses.UpdateEntity
import app.responses.UpdateResponse
import app.runtime.CreationResult
import app.sqlite.SqliteDatabase
import app.storage.DatabaseHolder
import app.support.BillingConnection
import app.tasks.Task
import app.updates.UpdatesEntryPoint
import app.updates.UpdatesRuntime
import app.updates.UpdatesStartup
import com.canhub.cropper.CropImageActivity
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.inspector.FrameTimingSequence
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem
import com.facebook.react.runtime.DevSupportManager
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.swmansion.rnscreens.CustomSearchView
import com.swmansion.rnscreens.SearchBarView
import com.swmansion.rnscreens.gamma.helpers.IconResolution
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfig
import com.swmansion.rnscreens.gamma.tabs.container.TabsContainer
import common.BillingResult
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetMetadata
import expo.modules.video.FullscreenPlayerActivity
import expo.modules.video.VideoView
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.reflect.KTypeProjection
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every case goes through here: kind selects the branch, target is captured at construction,
     * and arg is the single invoke argument.
     */
    private fun run(kind: Int, target: Any?, arg: Any?) = CallbackDispatcher(kind, target).invoke(arg)
    private fun host() = ReactHostImpl(context, pa.d_2(WeakReference(context), emptyList(), emptyList()), ComponentFactory())

    @Test
    fun corruptSessionDataIsReplacedByAFreshSession() {
        // Case 0 answers a CorruptionException with a new session rather than rethrowing. That
        // session has index 0, a first session id equal to its own id, and no background time or
        // process data.
        val data = run(0, SessionDataSerializer(SessionGenerator()), CorruptionException("bad data", null)) as SessionData
        assertEquals(0, data.sessionDetails.sessionIndex)
        assertEquals(data.sessionDetails.sessionId, data.sessionDetails.firstSessionId)
        assertNull(data.backgroundTime)
        assertNull(data.processDataMap)
    }

    @Test
    fun createdInstanceResumesItsContextAsTheHostDoesThenTellsListeners() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val initialized = mutableListOf<ReactContext>()
        // Builds a host in the given lifecycle state with the activity attached and a context
        // listener registered. It then feeds case 1 a completed task whose result carries a new
        // context and the reloading flag.
        fun created(state: LifecycleState, reloading: Boolean): Pair<ReactHostImpl, ReactContext> {
            val host = host().apply { this.activity = activity; o.state = state }
            host.r += ContextInitializedListener { initialized += it }
            val reactContext = ReactContext(context)
            run(1, host, Task(CreationResult(reactContext, reloading)))
            return host to reactContext
        }
        // Reloading while the host is BEFORE_RESUME resumes the new context with the activity and
        // moves the host to RESUMED. The host logs the resume before running the instance event
        // listeners.
        val (reloaded, reloadedContext) = created(LifecycleState.BEFORE_RESUME, true)
        assertSame(activity, reloadedContext.resumedActivity)
        assertEquals(LifecycleState.RESUMED, reloaded.o.state)
        assertEquals(listOf("ReactContext.onHostResume()", "getOrCreateReactInstanceTask(): Executing ReactInstanceEventListeners"), reloaded.n_2.states)
        // Without reloading, a BEFORE_RESUME host leaves the context unresumed, while a host that
        // is already RESUMED resumes it. In all three cases the listeners still receive the
        // context, in creation order.
        val (waiting, waitingContext) = created(LifecycleState.BEFORE_RESUME, false)
        assertNull(waitingContext.resumedActivity)
        assertEquals(LifecycleState.BEFORE_RESUME, waiting.o.state)
        val (_, resumedContext) = created(LifecycleState.RESUMED, false)
        assertSame(activity, resumedContext.resumedActivity)
        assertEquals(listOf(reloadedContext, waitingContext, resumedContext), initialized)

        // A task that failed carries no result, so no listener runs and no state is logged, and
        // the count stays at 3.
        val faulted = host()
        faulted.r += ContextInitializedListener { initialized += it }
        run(1, faulted, Task<CreationResult>(null, IllegalStateException("no bundle")))
        assertEquals(3, initialized.size)
        assertTrue(faulted.n_2.states.isEmpty())

        val inspector = ReactHostInspectorTarget()
        val timings = FrameTimingSequence(1, 2, 10L, 20L)
        // Case 2 appends the frame timing sequence to the inspector target.
        run(2, inspector, timings)
        assertEquals(listOf(timings), inspector.frameTimings)
    }

    @Test
    fun updateResponsesDecideWhetherTheNewUpdateLoads() {
        val launched = UpdateEntity("old", 100)
        val newer = Manifest(UpdateEntity("new", 200, mapOf("branch" to "main")))
        // The launched update has the value 100 and the manifest's update 200. Case 8 loads it
        // only when nothing intervenes. It refuses when a header gives branch "beta" against the
        // manifest's "main", when the update is older (50), when a no-update directive is present,
        // or when no manifest is present.
        val check = CheckProcedure(SelectionPolicy(LoaderPolicy()), launched)
        assertEquals(LoadDecision(true), run(8, check, UpdateResponse(null, ManifestPart(newer), null)))
        assertEquals(LoadDecision(false), run(8, check, UpdateResponse(null, ManifestPart(newer), HeaderData(mapOf("branch" to "beta")))))
        assertEquals(LoadDecision(false), run(8, check, UpdateResponse(null, ManifestPart(Manifest(UpdateEntity("older", 50))), null)))
        assertEquals(LoadDecision(false), run(8, check, UpdateResponse(DirectivePart(NoUpdateDirective()), ManifestPart(newer), null)))
        assertEquals(LoadDecision(false), run(8, check, UpdateResponse(null, null, null)))
        // A directive of an unhandled kind escapes as NoWhenBranchMatchedException instead of
        // becoming a false decision.
        assertThrows(NoWhenBranchMatchedException::class.java) { run(8, check, UpdateResponse(DirectivePart("unknown"), null, null)) }

        // Case 9 compares the manifest against the procedure's launcher. Case 3 installs a
        // launcher through the runtime, and after that the same manifest (200) is no longer newer
        // than the running update (300).
        val startup = StartupProcedure(SelectionPolicy(LoaderPolicy()))
        assertEquals(LoadDecision(true), run(9, startup, UpdateResponse(null, ManifestPart(newer), null)))
        val launcher = AppLauncher("bundle.js", UpdateEntity("running", 300))
        run(3, UpdatesRuntime(startup), launcher)
        assertSame(launcher, startup.launcher)
        assertEquals(LoadDecision(false), run(9, startup, UpdateResponse(null, ManifestPart(newer), null)))

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val entryPoint = UpdatesEntryPoint(UpdatesRuntime(startup))
        // Case 24 creates the updates startup only while dev support is off; once
        // DevSupportManager(true) is set on the host, it returns null.
        val startupMade = run(24, HostDelegate(activity, host()), entryPoint) as UpdatesStartup
        assertSame(entryPoint, startupMade.entryPoint)
        assertFalse(startupMade.devSupportEnabled)
        assertNull(run(24, HostDelegate(activity, host().apply { f = DevSupportManager(true) }), entryPoint))
    }

    @Test
    fun valueCallbacksComputeFromTargetAndArgument() {
        // Case 4 applies the predicate argument to the target candidate.
        assertEquals(true, run(4, MatchCandidate("a"), { candidate: MatchCandidate -> candidate.value == "a" }))
        val array = ReadableArrayBuilder()
        // Case 5 pushes each element of the set into the array builder.
        run(5, hashSetOf(3), array)
        assertEquals(listOf<Any?>(3), array.values)
        // Case 6 makes a Timer log entry with code None from the target message and the duration
        // argument.
        val entry = run(6, "load", 42L) as LogEntries
        assertEquals(listOf("load", ErrorCode.None, LogType.Timer, 42L), listOf(entry.message, entry.code, entry.type, entry.duration))
        // The constructor that takes a prebuilt entry in place of a kind still produces an entry
        // with the "load" message.
        assertEquals("load", (CallbackDispatcher(LogEntries.create("x", ErrorCode.None, LogType.Info, null, null, null), "load").invoke(1L) as LogEntries).message)
        val events = mutableListOf<Any>()
        // Case 7 wraps the double in a DoubleEvent before emitting it to the listeners.
        run(7, app.core.EventEmitter().apply { listeners += { events += it } }, 1.5)
        assertEquals(listOf<Any>(DoubleEvent(1.5)), events)
        // Case 17 calls the target function and ignores the argument.
        assertEquals("made", run(17, { "made" }, null))
        val list = object : AbstractCollection<Any?>() {
            override val size = 0
            override fun iterator() = emptyList<Any?>().iterator()
        }
        // Case 21 renders one element for a collection's text form. The collection itself becomes
        // "(this Collection)", and any other value becomes its string form.
        assertEquals("(this Collection)", run(21, list, list))
        assertEquals("7", run(21, list, 7))
        // Case 22 formats type projections: a star as "*", a variance as "in" or "out" before the
        // type, and an invariant projection as the bare type.
        assertEquals("*", run(22, null, KTypeProjection.STAR))
        assertEquals("out ${typeOf<String>()}", run(22, null, KTypeProjection.covariant(typeOf<String>())))
        assertEquals("in java.lang.Integer", run(22, null, KTypeProjection.contravariant(kotlin.jvm.internal.L_2(typeOf<Int>()))))
        assertEquals("java.lang.Integer", run(22, null, KTypeProjection.invariant(kotlin.jvm.internal.L_2(typeOf<Int>()))))
        val call = PendingCall()
        // The form built from a call request completes the pending call and ignores the invoke
        // argument.
        CallbackDispatcher(call, CallRequest("finish")).invoke("ignored")
        assertTrue(call.result.isCompleted)
    }

    @Test
    fun openedDatabaseIsKeptByItsHolder() {
        // Case 11 opens a database from OpenConfiguration(null), and case 10 stores the opened
        // database in the holder.
        val database = run(11, DatabaseOpener(), OpenConfiguration(null)) as SqliteDatabase
        assertTrue(database.database.isOpen)
        val holder = DatabaseHolder()
        run(10, holder, database)
        assertSame(database, holder.database)
    }

    @Test
    fun rendererHelpersAndViewReferencesAndTheFinalBranch() {
        val dispatcher = MountItemDispatcher()
        val command = DispatchCommandMountItem(1, 2, "focus")
        // Cases 12 to 15 each pass the argument to a renderer or screens object. They queue a view
        // command, attach the search view, set the header icon, and select tab 2.
        run(12, dispatcher, command)
        assertEquals(listOf(command), dispatcher.viewCommands)
        val search = SearchBarView()
        val searchView = CustomSearchView()
        run(13, search, searchView)
        assertSame(searchView, search.searchView)
        val header = StackHeaderConfig()
        val icon = IconResolution("back.png")
        run(14, header, icon)
        assertSame(icon, header.icon)
        val tabs = TabsContainer()
        run(15, tabs, 2)
        assertEquals(2, tabs.selectedTab)

        val view = VideoView(context)
        val registry = PlayerRegistry()
        // Case 16 registers the weak reference. Case 18 is false while the reference still points
        // at the target view and true once it is empty. Case 19 is true here, and case 20 is true
        // only when the reference holds the same listener.
        run(16, registry, WeakReference(view))
        assertSame(view, registry.videoViews.single().get())
        assertEquals(false, run(18, view, WeakReference(view)))
        assertEquals(true, run(18, view, WeakReference<VideoView>(null)))
        val fullscreen = FullscreenPlayerActivity()
        assertEquals(true, run(19, fullscreen, WeakReference(view)))
        val listener = PlayerListener { }
        assertEquals(true, run(20, listener, WeakReference(listener)))
        assertEquals(false, run(20, listener, WeakReference(view)))

        val crop = Robolectric.buildActivity(CropImageActivity::class.java).create().get()
        // Case 29 finishes the crop activity. An unmatched kind (-1) falls to the final branch,
        // which fails with ClassCastException for a string target.
        run(29, crop, null)
        assertTrue(crop.isFinishing)
        assertThrows(ClassCastException::class.java) { run(-1, "not an activity", null) }
    }

    @Test
    fun billingCallIsSubmittedWithATimeoutAndAnsweredOnRefusalOrTimeout() {
        val answers = mutableListOf<Pair<Int, Any?>>()
        // Records each answer as its response code and value; the three connections below cover a
        // ready connection, a refusal and a timeout.
        val listener = BillingListener { result: BillingResult, value -> answers += result.responseCode to value }
        val handler = Handler(Looper.getMainLooper())
        val executor = Executors.newSingleThreadExecutor()
        // A ready connection runs the call on the executor and answers 0. Waiting for the executor
        // to finish makes that answer visible before the assertion.
        run(23, BillingConnection(f_2().apply { ready = true }, handler, executor), listener)
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals(listOf(0 to null), answers)

        // A connection that is not ready answers -3 without waiting for the executor.
        run(23, BillingConnection(f_2(), handler, executor), listener)
        assertEquals(-3 to null, answers[1])

        // The blocked executor's only thread waits on the latch, so the submitted call cannot
        // start. Advancing the main looper by 30 s fires the timeout, which answers -3.
        val blocked = Executors.newSingleThreadExecutor()
        val release = CountDownLatch(1)
        blocked.submit { release.await() }
        run(23, BillingConnection(f_2(), handler, blocked), listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000))
        // Releasing the latch lets the queued call run late. The final list still holds exactly
        // three answers, so that late call adds none.
        release.countDown()
        blocked.shutdown()
        blocked.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals(listOf(0 to null, -3 to null, -3 to null), answers)
    }

    @Test
    fun heartbeatSetsKeepOnlyTodayAndItsCount() {
        val store = DateKeyedStore()
        // today uses the store's own date format, so it matches the strings that case 25 keeps.
        val today = store.formatDate(System.currentTimeMillis())
        val a = PreferenceKey<Set<String>>("a")
        val b = PreferenceKey<Set<String>>("b")
        val c = PreferenceKey<Set<String>>("c")
        val other = PreferenceKey<String>("other")
        val preferences = MutablePreferenceMap().apply {
            set(a, setOf(today, "2000-01-01"))
            set(b, setOf(today))
            set(c, setOf("2000-01-01"))
            set(other, "kept")
        }
        // Case 25 removes every date other than today from each string-set entry and drops sets
        // left empty. It leaves other entries alone and stores 2 under the count key for the two
        // remaining sets.
        assertNull(run(25, store, preferences))
        assertEquals(setOf(today), preferences[a])
        assertEquals(setOf(today), preferences[b])
        assertNull(preferences[c])
        assertEquals("kept", preferences[other])
        assertEquals(2L, preferences[DateKeyedStore.countKey])

        // With no date left, both the set and the count key are removed, leaving an empty map even
        // though the count was 5.
        val stale = MutablePreferenceMap().apply { set(c, setOf("2000-01-01")); set(DateKeyedStore.countKey, 5L) }
        run(25, store, stale)
        assertTrue(stale.asMap().isEmpty())
    }

    @Test
    fun mediaRowsBecomeAssetsAndAssetMetadata() {
        // The cursor's column order matches the indexes given to ColumnIndexes, one column per
        // FileAsset field.
        val cursor = MatrixCursor(arrayOf("_id", "name", "added", "modified", "w", "h", "orientation", "duration", "type", "favorite"))
        cursor.addRow(arrayOf<Any?>(7L, "a.jpg", 10L, null, 40, 30, 90, 5L, 1, 1))
        cursor.moveToFirst()
        val full = ColumnIndexes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        val asset = run(27, full, cursor) as FileAsset
        assertEquals(FileAsset(7L, "a.jpg", 10L, null, 40, 30, 90, 5L, 1, 1), asset)
        // A null index skips that column, so duration and favorite stay null even though the row
        // holds values for them.
        val partial = run(27, ColumnIndexes(0, 1, 2, 3, 4, 5, 6, null, 8, null), cursor) as FileAsset
        assertNull(partial.duration)
        assertNull(partial.favorite)

        // Case 28 builds metadata: the image content URI with id 7, the added value 10 multiplied
        // by 1000, type 1 as IMAGE and favorite 1 as true.
        val metadata = run(28, null, asset) as AssetMetadata
        assertEquals(
            AssetMetadata(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), 10000L, 5L, "a.jpg", 40, 30, MediaType.IMAGE, null, true),
            metadata,
        )
        // An unrecognised type 9 maps to UNKNOWN, a null width stays null, and a null favorite
        // becomes false.
        val unknown = run(28, null, asset.copy(width = null, mediaType = 9, orientation = 0, favorite = null)) as AssetMetadata
        assertEquals(listOf<Any?>(MediaType.UNKNOWN, null, 30, false), listOf(unknown.mediaType, unknown.width, unknown.height, unknown.isFavorite))
    }
}
