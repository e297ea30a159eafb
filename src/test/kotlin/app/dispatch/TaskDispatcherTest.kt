package app.dispatch

import adcallbacks.PaidEventRelay
import adclient.PaidEventAdapter
import admodel.PaidAmount
import analytics.AnalyticsEventTime
import analytics.PlaybackAnalyticsCollector
import analytics.PlaybackAnalyticsListener
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.RemoteException
import android.view.Surface
import androidsdk.AndroidConfig
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.devsupport.InspectorFlags
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.android.gms.internal.ads.VideoController
import com.google.android.gms.internal.ads.VideoHolder
import com.google.android.gms.internal.ads.vd_2
import com.google.android.gms.tasks.Task
import common.EventFlags
import common.PlaybackPlayer
import common.TrackFormat
import common.TrackGroupInfo
import common.TrackOverride
import common.TrackOverrides
import common.TrackParameters
import components.InstanceContainer
import components.InstanceDefinition
import components.InstanceFactory
import decoder.ReuseEvaluation
import eventing.SourceEventDispatcher
import events.EventSink
import events.SinkEvent
import extract.StreamExtractor
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsConsentModule
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsFullScreenAdModule
import io.invertase.googlemobileads.i_2
import io.invertase.googlemobileads.s
import metadata.VersionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowTrace
import platform.AnalyticsEvents
import platform.BillingDialogResult
import platform.PurchaseRecord
import purchase.OperationCallback
import queue.QueueItemRequest
import sdk.Integration
import sdk.SdkInstance
import session.CommandResult
import session.ControllerCore
import session.ControllerDetails
import session.ControllerResultAction
import session.LegacySessionStub
import session.PlayerAction
import session.PlayerCommandAction
import session.SessionCommandAction
import session.SessionCore
import session.SessionImpl
import session.WrappedPlayer
import source.FormatExtractorFactory
import source.LoadData
import source.PeriodId
import source.SourceEventListener
import source.SubtitleFactory
import source.UnsupportedFormatExtractor
import store.EventDatabase
import store.StoreConfig
import subtitle.SubtitleStreamExtractor
import surveys.SurveyManager
import transport.DeliveryContext
import priority.DeliveryPriority
import versions.VersionEntry
import wrappers.MultiCallback

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun mediaSessionKindsReachTheControllerSessionAndPlayer() {
        val audio = TrackGroupInfo("audio", 1)
        val session = SessionCore(false)
        val controller = ControllerCore(session, mapOf<Any, TrackGroupInfo>("audio" to TrackGroupInfo("audio", 1), "text" to TrackGroupInfo("text", 2)))
        val player = WrappedPlayer(listOf("a", "b", "a"))
        val overrides = TrackOverrides(linkedMapOf<Any, TrackOverride>("audio" to TrackOverride(audio, listOf(1)), "text" to TrackOverride(TrackGroupInfo("text", 3), listOf(0))))
        TaskDispatcher(controller, 8, TrackParameters(overrides)).accept(player)
        val applied = player.parameters!!.overrides.byKey
        assertSame(controller.playerInfo.trackGroups["audio"], applied["audio"]!!.group)
        assertEquals(listOf(1), applied["audio"]!!.trackIndices)
        assertSame(overrides.byKey["text"], applied["text"])
        val untouched = TrackParameters(TrackOverrides(emptyMap()))
        TaskDispatcher(controller, 8, untouched).accept(player)
        assertSame(untouched, player.parameters)

        val details = ControllerDetails("app")
        TaskDispatcher(controller, 9, details).accept(player)
        TaskDispatcher(ControllerCore(SessionCore(true), emptyMap()), 9, details).accept(player)
        TaskDispatcher(ControllerCore(null, emptyMap()), 9, details).accept(player)
        assertEquals(listOf(details), session.notified)

        val surface = Surface(SurfaceTexture(0))
        TaskDispatcher(controller, 10, surface).accept(player)
        assertSame(surface, player.surface!!.surface)
        assertSame(player.surface, controller.videoSurface)
        TaskDispatcher(controller, 10, null).accept(player)
        assertNull(player.surface)
        assertNull(controller.videoSurface)
        val cleared = ControllerCore(null, emptyMap())
        TaskDispatcher(cleared, 10, surface).accept(player)
        assertSame(player.surface, cleared.videoSurface)

        val loads = mutableListOf<Triple<Int, PeriodId, LoadData>>()
        val period = PeriodId("p")
        val data = LoadData(1, 2)
        TaskDispatcher(SourceEventDispatcher(4, period), 0, data).accept(object : SourceEventListener {
            override fun onDownstreamLoad(windowIndex: Int, periodId: PeriodId, loadData: LoadData) {
                loads += Triple(windowIndex, periodId, loadData)
            }
        })
        assertEquals(listOf(Triple(4, period, data)), loads)

        val processor = object : ControllerResultAction {
            override fun chainRequest(p1: SessionCore, p2: ControllerDetails, p3: Int): Any = futures.ImmediateFutures.of("done $p3")
        }
        val released = TaskDispatcher(processor, 11, SessionCommandAction()).chainRequest(SessionCore(true), details, 1) as concurrent.PendingFuture
        assertEquals(-100, (released.future.get() as CommandResult).resultCode)
        val chained = TaskDispatcher(processor, 12, PlayerCommandAction()).chainRequest(session, details, 7) as concurrent.PendingFuture
        assertEquals("done 7", chained.future.get())
        assertEquals("done 2", (TaskDispatcher(processor, 11, SessionCommandAction()).chainRequest(session, details, 2) as concurrent.PendingFuture).future.get())

        val stub = LegacySessionStub(SessionImpl(player))
        TaskDispatcher(stub, 6, PlayerAction { it.removeMediaItem(0) }).onRemoveQueueItem2(details)
        assertEquals(listOf("b", "a"), player.mediaIds)
        TaskDispatcher(stub, 5, QueueItemRequest("a")).onRemoveQueueItem2(details)
        TaskDispatcher(stub, 5, QueueItemRequest("")).onRemoveQueueItem2(details)
        assertEquals(listOf("b"), player.mediaIds)
        player.availableCommands.remove(17)
        TaskDispatcher(stub, 5, QueueItemRequest("b")).onRemoveQueueItem2(details)
        assertEquals(listOf("b"), player.mediaIds)
    }

    @Test
    fun analyticsAndExtractorKinds() {
        val time = AnalyticsEventTime(10)
        val format = TrackFormat("text/vtt")
        val seen = mutableListOf<Any>()
        val listener = object : PlaybackAnalyticsListener {
            override fun onEvents(player: PlaybackPlayer, events: AnalyticsEvents) {
                seen.addAll(listOf(player, events.flags, events.eventTimes))
            }

            override fun onLoadDataEvent(time: AnalyticsEventTime, data: LoadData) {
                seen += data
            }

            override fun onFormatEvent(time: AnalyticsEventTime, format: TrackFormat) {
                seen += format
            }
        }
        val data = LoadData(1, 1)
        TaskDispatcher(time, 2, data).invoke(listener)
        val formatEvent = TaskDispatcher(time, format, ReuseEvaluation(0))
        assertEquals(3, formatEvent.kind)
        formatEvent.invoke(listener)
        val player = PlaybackPlayer()
        val flags = EventFlags(setOf(1))
        val times = mapOf(1 to time)
        TaskDispatcher(PlaybackAnalyticsCollector(times), 0, player).applyTo(listener, flags)
        assertEquals(listOf(data, format, player, flags, times), seen)

        val factory = FormatExtractorFactory(SubtitleFactory(setOf("text/vtt")))
        val subtitle: StreamExtractor = TaskDispatcher(factory, 0, format).buildItems().single()
        assertTrue(subtitle is SubtitleStreamExtractor)
        val unsupported = TaskDispatcher(factory, 0, TrackFormat("video/avc")).buildItems().single()
        assertEquals("video/avc", (unsupported as UnsupportedFormatExtractor).format.mimeType)
    }

    @Test
    fun storeKindsLoadEventsWithMetadataDeleteAndCountDrops() {
        val db = android.database.sqlite.SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, name TEXT)")
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)")
        listOf(1 to DeliveryPriority.VERY_LOW, 2 to DeliveryPriority.DEFAULT, 3 to DeliveryPriority.HIGHEST, 4 to DeliveryPriority.DEFAULT, 5 to DeliveryPriority.VERY_LOW)
            .forEach { (id, priority) -> db.execSQL("INSERT INTO events VALUES (?, 'cct', ?, ?)", arrayOf(id, priority.ordinal, "e$id")) }
        db.execSQL("INSERT INTO event_metadata VALUES (2, 'k', 'v'), (3, 'x', 'y')")
        val store = EventDatabase(db, StoreConfig(3))
        @Suppress("UNCHECKED_CAST")
        val events = TaskDispatcher(store, 0, DeliveryContext("cct", DeliveryPriority.HIGHEST)).apply(db) as List<store.StoredEvent>
        assertEquals(listOf(3L, 2L, 4L), events.map { it.id })
        assertEquals(listOf(mapOf("x" to "y"), mapOf("k" to "v"), emptyMap()), events.map { it.event.metadata })

        val uploader = com.google.android.gms.internal.consent_sdk.c_2(store, store)
        assertNull(TaskDispatcher(uploader, 14, listOf(1L, 3L)).runDatabaseAction())
        TaskDispatcher(uploader, 14, emptyList<Long>()).runDatabaseAction()
        db.rawQuery("SELECT _id FROM events", null).use { cursor -> assertEquals(3, cursor.count) }
        TaskDispatcher(uploader, 15, hashMapOf("cct" to 2)).runDatabaseAction()
        TaskDispatcher(uploader, 15, hashMapOf("cct" to 3)).runDatabaseAction()
        assertEquals(5L, store.dropCounts["cct" to drops.DropReason.INVALID_PAYLOD])
    }

    @Test
    fun componentKindsResolveInATraceSectionOrFromTheContext() {
        val container = InstanceContainer(mapOf(Context::class.java to context))
        assertEquals("made", TaskDispatcher("Firebase", 0, InstanceDefinition(InstanceFactory { "made" })).resolveValue(container))
        assertEquals(listOf("Firebase"), ShadowTrace.getPreviousSections().toList())
        fun version(kind: Int) = (TaskDispatcher("lib", 1, VersionSource(kind)).resolveValue(container) as VersionEntry).implementation
        assertEquals(context.applicationInfo.targetSdkVersion.toString(), version(7))
        assertEquals(context.applicationInfo.minSdkVersion.toString(), version(8))
        assertEquals("", version(9))
        shadowOf(context.packageManager).setSystemFeature("android.hardware.type.watch", true)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.type.automotive", true)
        assertEquals("watch", version(9))
        assertEquals("", version(10))
        @Suppress("DEPRECATION")
        context.packageManager.setInstallerPackageName(context.packageName, "store app/1")
        assertEquals(VersionEntry("lib", "store_app_1"), TaskDispatcher("lib", 1, VersionSource(10)).resolveValue(container))
    }

    @Test
    fun billingAdsAndHostCallbacks() {
        val bought = OperationCallback()
        TaskDispatcher("inapp", 0, bought).onPurchasesUpdated(BillingDialogResult(0), mutableListOf(PurchaseRecord("gems", "t1")))
        assertEquals(listOf(mapOf("productId" to "gems", "purchaseToken" to "t1", "type" to "inapp")), bought.result)
        val refused = OperationCallback()
        TaskDispatcher("inapp", 0, refused).onPurchasesUpdated(BillingDialogResult(7, "owned"), mutableListOf<Any>())
        assertEquals("Billing response 7: owned", refused.error!!.message)

        val native = s()
        val loaded = MultiCallback(null, null, null, 0)
        val controller = VideoController()
        val ad = vd_2(VideoHolder(controller) { throw RemoteException() })
        TaskDispatcher(native, 0, loaded).onNativeAdLoaded(ad)
        assertSame(ad, native.b)
        assertSame(native.d, controller.callbacks)
        assertNull(controller.attached)
        assertSame(native, ((ad.a.paidListener as PaidEventAdapter).listener as PaidEventRelay).ad)
        assertEquals(listOf<Any?>(ad), loaded.delivered)

        val fullScreen = ReactNativeGoogleMobileAdsFullScreenAdModule()
        TaskDispatcher(fullScreen, 0, i_2(4, "unit")).onPaidEvent(PaidAmount(2_500_000, 1, "EUR"))
        assertEquals(listOf("paid", 4, "unit", null), fullScreen.sent.single().take(4))
        assertEquals(mapOf("value" to 2.5, "precision" to 1.0, "currency" to "EUR"), (fullScreen.sent.single()[4] as WritableMap).values)

        val resolved = mutableListOf<Any?>()
        TaskDispatcher(ReactNativeGoogleMobileAdsConsentModule("OBTAINED"), 0, Promise { resolved += it }).resolveConsentPromise()
        assertEquals(listOf<Any?>("OBTAINED"), resolved)

        val sunk = mutableListOf<String>()
        val event = SinkEvent("open")
        TaskDispatcher(EventSink { sunk += "device ${it.name}" }, 0, EventSink { sunk += "value ${it.name}" }).onEvent(event)
        assertEquals(listOf("device open", "value open"), sunk)

        val messaging = com.google.firebase.messaging.f_2()
        val intent = Intent("message")
        TaskDispatcher(messaging, 0, intent).onComplete(object : Task<Any?>() { override val isSuccessful = false })
        assertEquals(listOf(intent), messaging.handled)
        val dedup = com.google.firebase.messaging.h_2().apply { b["token"] = "pending" }
        val task = object : Task<Any?>() { override val isSuccessful = true }
        assertSame(task, TaskDispatcher("token", 0, dedup).then(task))
        assertTrue(dedup.b.isEmpty())

        val item = RoboMenuItem(1)
        val clicked = mutableListOf<Any>()
        val onClick: (Any, Any) -> Unit = { _, action -> clicked += action }
        assertTrue(TaskDispatcher(mapOf<Any, Any>(item to "share"), 0, onClick).onMenuItemClick(item))
        assertFalse(TaskDispatcher(emptyMap<Any, Any>(), 0, onClick).onMenuItemClick(item))
        assertEquals(listOf<Any>("share"), clicked)
    }

    @Test
    fun tracingStartsAndStopsFrameTimingsAndRemoteConfigReachesIntegrations() {
        val host = ReactHostImpl(context, pa.d_2(java.lang.ref.WeakReference(context), emptyList(), emptyList()), com.facebook.react.fabric.ComponentFactory())
        val tracing = TaskDispatcher(host, 0, ReactHostInspectorTarget())
        tracing.onStateChanged(TracingState.ENABLED_IN_CDP_MODE, true)
        assertNull(host.u)
        InspectorFlags.frameRecording = true
        tracing.onStateChanged(TracingState.ENABLED_IN_BACKGROUND_MODE, true)
        InspectorFlags.frameRecording = false
        val observer = host.u!!
        assertTrue(observer.running && observer.screenshotsEnabled)
        tracing.onStateChanged(TracingState.DISABLED, false)
        assertFalse(observer.running)
        assertNull(host.u)

        val config = AndroidConfig()
        val notified = mutableListOf<String>()
        config.integrations += object : Integration {
            override fun onRemoteConfig() = throw IllegalStateException("offline")
        }
        config.integrations += object : Integration {
            override fun onRemoteConfig() {
                notified += "second"
            }
        }
        TaskDispatcher(SdkInstance(SurveyManager(emptyList())), 0, config).onRemoteConfigUpdated()
        assertEquals(listOf("second"), notified)
        assertEquals(1, config.logger.warnings.size)
        assertTrue(config.logger.warnings[0].endsWith("onRemoteConfig failed: java.lang.IllegalStateException: offline."))
    }
}
