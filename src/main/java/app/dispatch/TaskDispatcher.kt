package app.dispatch

import shared.DebugLog
import shared.FutureChains
import shared.ItemConsumer
import shared.IterationDoneEvent
import shared.ListenerCall

import decoder.ReuseEvaluation

import concurrent.PendingFuture

import transport.DeliveryContext

import session.CommandResult
import session.ControllerAction
import session.ControllerCore
import session.ControllerDetails
import session.ControllerResultAction
import session.LegacySessionStub
import session.PlayerAction
import session.PlayerCommandAction
import session.SessionCommandAction
import session.SessionCore
import session.SurfaceHandle
import session.WrappedPlayer

import platform.AnalyticsEvents
import platform.BillingDialogResult
import platform.PurchaseConverter
import platform.PurchaseRecord
import platform.PurchasesResponseCallback

import components.InstanceContainer
import components.InstanceDefinition
import components.InstanceFactory

import store.EventDatabase
import store.MetadataEntry
import store.StoreFunction
import store.StoredEvent

import sync.GuardedSection

import source.FormatExtractorFactory
import source.LoadData
import source.PeriodId
import source.SourceEventListener
import source.UnsupportedFormatExtractor

import helpers.BillingErrors
import helpers.NativeAdListener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.text.TextUtils
import android.view.MenuItem
import android.view.Surface

import androidx.appcompat.widget.x1_2

import app.sessions.CallbackDispatcher

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.devsupport.InspectorFlags
import com.facebook.react.devsupport.inspector.FrameTimingsObserver
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.inspector.TracingStateListener
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.android.gms.internal.ads.vd_2
import com.google.android.gms.internal.ads.ya_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.swmansion.rnscreens.gamma.stack.header.StackHeaderApplicator

import extract.StreamExtractor
import extract.StreamExtractorFactory

import adclient.PaidEventAdapter

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsConsentModule
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsFullScreenAdModule

import adevents.AdPaidListener

import callbacks.TaskResultCallback

import common.EventFlags
import common.PlaybackPlayer
import common.PlaybackTimeline
import common.TimelineWindow
import common.TrackFormat
import common.TrackGroupInfo
import common.TrackOverride
import common.TrackParameters

import events.EventSink
import events.SinkEvent

import listeners.ConfigListener

import eventing.DispatchCallback
import eventing.SourceEventDispatcher

import analytics.AnalyticsEventTime
import analytics.PlaybackAnalyticsCollector
import analytics.PlaybackAnalyticsListener

import subtitle.SubtitleStreamExtractor

import futures.ImmediateFutures

import wrappers.MultiCallback

import metadata.VersionSource

import versions.VersionEntry

import priority.DeliveryPriority

import admodel.PaidAmount

import adcallbacks.PaidEventRelay

import adlog.AdLog

import sdk.Integration
import sdk.SdkConfig
import sdk.SdkInstance

import androidsdk.AndroidConfig

import surveys.SurveyManager

import queue.QueueItemRequest

import purchase.OperationCallback

import drops.DropReason

import pending.RequestMap

/**
 * Holds two captured values and dispatches on [kind] to the callback registered at each call site.
 */
class TaskDispatcher(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : InstanceFactory, ItemConsumer, ListenerCall, TracingStateListener, ControllerAction, IterationDoneEvent, ControllerResultAction, EventSink, GuardedSection, StoreFunction, StreamExtractorFactory, OnCompleteListener<Any?>, ConfigListener, x1_2, TaskResultCallback, DispatchCallback, NativeAdListener, AdPaidListener, PurchasesResponseCallback {

    // The evaluation argument only selects this overload and is not kept.
    constructor(eventTime: AnalyticsEventTime, format: TrackFormat, evaluation: ReuseEvaluation) : this(eventTime, 3, format)

    /**
     * Secondary constructor whose parameters come in a different order, the other value first and
     * then a String and the kind. It forwards them so the String becomes first and the other value
     * becomes second, which is the layout every callback below reads.
     */
    constructor(second: Any?, first: String, kind: Int) : this(first, kind, second)

    /**
     * Ignores kind. It always returns a one-element array. The element is a subtitle extractor
     * when the captured factory's subtitle factory supports the captured format, and otherwise an
     * UnsupportedFormatExtractor built from that format.
     */
    override fun buildItems(): Array<StreamExtractor> {
        val factory: FormatExtractorFactory = first as FormatExtractorFactory
        val format: TrackFormat = second as TrackFormat
        return arrayOf<StreamExtractor>(
            when {
                // The supportsFormat check comes before create, so create is only called for
                // formats the subtitle factory has accepted.
                factory.subtitleFactory.supportsFormat(format) -> SubtitleStreamExtractor(factory.subtitleFactory.create(format), null)
                else -> UnsupportedFormatExtractor(format)
            },
        )
    }

    /**
     * Branches on kind. Kind 8 remaps track overrides and then applies the parameters, kind 9
     * forwards controller details to the live session, and kind 10 sets or clears the video
     * surface. Every other kind, not just one specific value, treats the captured pair as a source
     * event dispatcher and load data.
     */
    override fun accept(subject: Any?) {
        when (kind) {
            8 -> run {
                val controller: ControllerCore = first as ControllerCore
                var parameters: TrackParameters = second as TrackParameters
                val player: WrappedPlayer = subject as WrappedPlayer
                // When there are no overrides, the rebuild is skipped and the captured parameters
                // go to the player as they are.
                val overrides = parameters.overrides
                if (!overrides.isEmpty()) {
                    // All overrides are cleared first and each one is added back. The rebuilt
                    // parameters then hold exactly the original entries, some remapped and the
                    // rest unchanged, with no duplicates of the old ones.
                    val builder = parameters.buildUpon().clearOverrides()
                    for (entry: TrackOverride in overrides.valueView().iterator()) {
                        val group: TrackGroupInfo = entry.group
                        // Looks up the controller's track group under the same key as the
                        // override's group. A null result means the player has no counterpart for
                        // that key.
                        val mappedGroup: TrackGroupInfo? = controller.playerInfo.trackGroups.get(group.key) as TrackGroupInfo?
                        when {
                            // Remaps only when a counterpart exists and has the same type; the
                            // track indices are carried over unchanged. If the key maps to a group
                            // of a different type, the original override entry is kept.
                            mappedGroup != null && entry.group.type == mappedGroup.type -> builder.addOverride(TrackOverride(mappedGroup, entry.trackIndices))
                            else -> builder.addOverride(entry)
                        }
                    }
                    // Only the local variable is reassigned. The captured second value keeps the
                    // parameters as they were before remapping.
                    parameters = builder.build()
                }
                // Runs on both paths, so the player always receives parameters, either rebuilt or
                // original.
                player.setTrackParameters(parameters)
            }
            9 -> run {
                val controller: ControllerCore = first as ControllerCore
                val event: ControllerDetails = second as ControllerDetails
                val player: WrappedPlayer = subject as WrappedPlayer
                // The session reference can return null. In that case, and also when the session
                // is released, nothing is sent. The player argument is not used in this branch.
                val session: SessionCore? = controller.sessionRef.get() as SessionCore?
                when {
                    // The controller is notified only through a session that still exists and is
                    // not released.
                    session != null && !session.isReleased() -> session.notifyController(event, false)
                }
            }
            10 -> run {
                val controller: ControllerCore = first as ControllerCore
                // Nullable on purpose: a null surface means the current video surface should be
                // cleared.
                val surface: Surface? = second as Surface?
                val player: WrappedPlayer = subject as WrappedPlayer
                val session: SessionCore? = controller.sessionRef.get() as SessionCore?
                when {
                    // The controller's videoSurface field is kept in step with what the player was
                    // last given. After either branch both hold null, or both hold the same
                    // handle.
                    surface == null -> {
                        player.setVideoSurface(null)
                        controller.videoSurface = null
                    }

                    else -> {
                        // A new handle wraps the surface on each call. The single instance is
                        // stored on the controller and passed to the player, so both refer to the
                        // same object.
                        val handle: SurfaceHandle = SurfaceHandle(surface)
                        controller.videoSurface = handle
                        player.setVideoSurface(handle)
                    }
                }
            }
            else -> run {
                // Fallback branch for any kind other than 8, 9 and 10.
                val dispatcher: SourceEventDispatcher = first as SourceEventDispatcher
                val loadData: LoadData = second as LoadData
                val listener: SourceEventListener = subject as SourceEventListener
                val periodId: PeriodId = dispatcher.periodId as PeriodId
                // The window index and period id are read from the dispatcher when the callback
                // runs, not when this object was built.
                listener.onDownstreamLoad(dispatcher.windowIndex, periodId, loadData)
            }
        }
    }

    /**
     * Loads up to maxBatchSize stored events, taking the context's own priority first and then the
     * other priorities. It then attaches each event's metadata rows. It returns the same list
     * object, with every event that had metadata replaced in place.
     */
    override fun apply(input: Any?): Any = run {
        val store: EventDatabase = first as EventDatabase
        val context: DeliveryContext = second as DeliveryContext
        val database: SQLiteDatabase = input as SQLiteDatabase
        val config = store.config
        // Events at the context's own priority are loaded first, so they fill the batch before any
        // other priority gets slots.
        val dbEvents: ArrayList<StoredEvent> = store.loadEvents(database, context, config.maxBatchSize)
        // The declaration order of DeliveryPriority decides which other priorities fill the
        // remaining slots first. The context's own priority is skipped because it was already
        // loaded.
        for (priority: DeliveryPriority in DeliveryPriority.values()) {
            if (priority != context.priority) {
                // Remaining slots are recomputed after each addition. For example, with
                // maxBatchSize 100 and 70 events loaded, the next priority is asked for at most
                // 30. Once the list reaches 100, the loop breaks.
                val remaining: Int = config.maxBatchSize - dbEvents.size
                if (remaining <= 0) {
                    break
                }
                dbEvents.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
            }
        }
        val idToMetadata: MutableMap<Long, MutableSet<MetadataEntry>> = hashMapOf()
        val list: MutableList<StoredEvent> = dbEvents
        // Builds a selection that lists every loaded event id, so all metadata is fetched in one
        // query.
        val idsBuilder: StringBuilder = StringBuilder("event_id IN (")
        for (i: Int in 0..<dbEvents.size) {
            idsBuilder.append(dbEvents.get(i).id)
            // Because i stays below size, the range test matches only the last index. Every id
            // except the last is followed by a comma. For example, ids 4, 7 and 9 give "event_id
            // IN (4,7,9)".
            when (i) {
                in dbEvents.size-1..<2147483647 -> Unit
                else -> idsBuilder.append(',')
            }
        }
        idsBuilder.append(')')
        // Only a selection string is passed, with no selection args, grouping, having or ordering.
        // The column order event_id, name, value matches the getLong(0), getString(1) and
        // getString(2) reads below.
        val query: Cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"), idsBuilder.toString(), null as Array<String?>?, null as String?, null as String?, null as String?)
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (true) {
                if (!query.moveToNext()) {
                    break
                }
                val id: Long = query.getLong(0)
                // Groups rows by event id. A set is created lazily the first time an id appears
                // and is reused for that id's later rows.
                var metadataSet: MutableSet<MetadataEntry>? = idToMetadata.get(id)
                if (metadataSet == null) {
                    metadataSet = hashSetOf<MetadataEntry>()
                    idToMetadata[id] = metadataSet
                }
                metadataSet.add(MetadataEntry(query.getString(1), query.getString(2)))
            }
        } finally {
            query.close()
        }
        // A list iterator lets each event be replaced through set without changing the list's
        // order or size.
        val iter: MutableListIterator<StoredEvent> = list.listIterator()
        while (iter.hasNext()) {
            val dbEvent: StoredEvent = iter.next()
            val id: Long = dbEvent.id
            // Events with no metadata rows are left exactly as loaded.
            if (!idToMetadata.containsKey(id)) {
                continue
            }
            val definedOnEvent = dbEvent.event.toBuilder()
            for (metadata: MetadataEntry in idToMetadata.get(id)!!) {
                definedOnEvent.addMetadata(metadata.name, metadata.value)
            }
            // The replacement keeps the same id and context. Only the event payload is rebuilt
            // with the metadata added.
            iter.set(StoredEvent(id, dbEvent.context, definedOnEvent.build()))
        }
        list
    }

    /**
     * Stores the loaded ad on the captured object, then sets up the video controller when there is
     * one, then registers a paid-event relay. It delivers the ad to the load callback last.
     * RemoteException in either setup step is logged and does not stop delivery.
     */
    override fun onNativeAdLoaded(nativeAd: vd_2) {
        val invertaseNativeAd: io.invertase.googlemobileads.s = first as io.invertase.googlemobileads.s
        val loadCallback: MultiCallback = second as MultiCallback

        invertaseNativeAd.b = nativeAd

        // When this returns null, all video controller setup is skipped.
        val videoHolder = nativeAd.f()
        if (videoHolder != null) {
            val videoController = videoHolder.controller
            try {
                val delegate: ya_2 = videoHolder.delegate
                // attach is called only when the delegate returns a non-null value.
                if (delegate.c() != null) videoController.attach(delegate.c())
            } catch (error: RemoteException) {
                AdLog.error("Exception occurred while getting video controller", error)
            }
            // Runs outside the try block, so lifecycle callbacks are still set even when getting
            // the delegate threw. The safe call skips this when there is no controller.
            videoController?.setLifecycleCallbacks(invertaseNativeAd.d)
        }

        val paidRelay: PaidEventRelay = PaidEventRelay(23, invertaseNativeAd)
        try {
            // If registering the paid listener fails, the failure is only logged, and the ad is
            // still delivered below.
            nativeAd.a.C1(PaidEventAdapter(paidRelay))
        } catch (error: RemoteException) {
            AdLog.error("Failed to setOnPaidEventListener", error)
        }
        // Always reached once the two guarded blocks finish, whether or not they logged an error.
        loadCallback.deliver(nativeAd)
    }

    /**
     * For kind 0, resolves the definition's own factory inside a named trace section. Every other
     * kind builds a VersionEntry that pairs the captured type with a string computed from the
     * Context held in the container.
     */
    override fun resolveValue(instances: InstanceContainer): Any = when (kind) {
        0 -> run {
            val sectionName: String = first as String
            val definition: InstanceDefinition = second as InstanceDefinition
            try {
                // The section is named by the captured string. endSection runs in finally, so the
                // section is closed even when the factory throws.
                Trace.beginSection(sectionName)
                definition.factory.resolveValue(instances)
            } finally {
                Trace.endSection()
            }
        }
        else -> run {
            val type: String = first as String
            val versionSource: VersionSource = second as VersionSource
            // The Context is fetched from the container each time this method is resolved.
            val context: Context = instances.get(Context::class.java) as Context
            // The string is chosen by the version source's kind. Kind 7 gives the target SDK, kind
            // 8 the minimum SDK, and kind 9 a device form factor. Any other kind gives the
            // installer package name passed through FirebaseCommonRegistrar.a. A missing value
            // becomes an empty string.
            val implementation: String = when (versionSource.kind) {
                // A null applicationInfo gives an empty string; otherwise the number becomes text,
                // for example a target SDK of 34 gives "34".
                7 -> when (val info: ApplicationInfo? = context.applicationInfo) {
                    null -> ""
                    else -> info.targetSdkVersion.toString()
                }
                8 -> when (val info: ApplicationInfo? = context.applicationInfo) {
                    null -> ""
                    else -> info.minSdkVersion.toString()
                }
                // The features are checked in a fixed order and the first match wins, so a device
                // reporting both television and watch gives "tv". Embedded is checked only on API
                // 26 and above, and no match gives an empty string.
                9 -> when {
                    context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
                else -> when (val installer: String? = context.packageManager.getInstallerPackageName(context.packageName)) {
                    // When no installer is recorded for the package, the result is an empty
                    // string.
                    null -> ""
                    else -> FirebaseCommonRegistrar.a(installer)
                }
            }
            // The same type string is paired with whatever value was computed above.
            VersionEntry(type, implementation)
        }
    }

    /**
     * A response code of 0 resolves the callback with every purchase converted. Any other code
     * rejects the callback with an error built from the billing result.
     */
    override fun onPurchasesUpdated(billingResult: BillingDialogResult, purchaseList: MutableList<*>) {
        val productType: String = first as String
        val callback: OperationCallback = second as OperationCallback

        when (billingResult.responseCode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val purchases: MutableList<PurchaseRecord> = purchaseList as MutableList<PurchaseRecord>
                // Each purchase is converted with the captured product type and a null third
                // argument, and the list order is preserved. An empty purchase list resolves with
                // an empty list.
                OperationCallback.resolve(callback, purchases.map { purchase: PurchaseRecord -> PurchaseConverter.convert(purchase, productType, null) })
            }
            else -> OperationCallback.reject(callback, BillingErrors.fromResult(billingResult))
        }
    }

    override fun resolveConsentPromise() {
        val consentModule: ReactNativeGoogleMobileAdsConsentModule = first as ReactNativeGoogleMobileAdsConsentModule
        val promise: Promise = second as Promise
        ReactNativeGoogleMobileAdsConsentModule.g(consentModule, promise)
    }

    /**
     * Sends the same event to the first sink and then to the second. If the first throws, the
     * second is not reached.
     */
    override fun onEvent(event: SinkEvent) {
        val deviceValueProvider: EventSink = first as EventSink
        val valueProvider: EventSink = second as EventSink
        deviceValueProvider.onEvent(event)
        valueProvider.onEvent(event)
    }

    /**
     * The two branches differ only in the item's type and the kind passed to MultiCallback, 11
     * selecting 5 and any other kind selecting 6. A released session returns an already completed
     * CommandResult(-100) without calling the processor. Otherwise the processor's future is
     * transformed through a MultiCallback built from the session, details and item.
     */
    override fun chainRequest(session: SessionCore, controller: ControllerDetails, index: Int): Any = when (kind) {
        11 -> run {
            val processor: ControllerResultAction = first as ControllerResultAction
            val item: SessionCommandAction = second as SessionCommandAction
            when {
                session.isReleased() -> ImmediateFutures.of(CommandResult(-100))
                else -> FutureChains.transform(processor.chainRequest(session, controller, index) as PendingFuture, MultiCallback(session, controller, item, 5))
            }
        }
        else -> run {
            val processor: ControllerResultAction = first as ControllerResultAction
            val item: PlayerCommandAction = second as PlayerCommandAction
            when {
                session.isReleased() -> ImmediateFutures.of(CommandResult(-100))
                else -> FutureChains.transform(processor.chainRequest(session, controller, index) as PendingFuture, MultiCallback(session, controller, item, 6))
            }
        }
    }

    /**
     * The listener receives the captured player together with an AnalyticsEvents that combines the
     * given flags with the collector's event times, read at the time of the call.
     */
    override fun applyTo(listener: Any?, flags: EventFlags) {
        val collector: PlaybackAnalyticsCollector = first as PlaybackAnalyticsCollector
        val command: PlaybackPlayer = second as PlaybackPlayer
        (listener as PlaybackAnalyticsListener).onEvents(command, AnalyticsEvents(flags, collector.eventTimes))
    }

    /**
     * Kind 2 reports a load-data event. Every other kind reports a format event, and that includes
     * kind 3, which the analytics constructor always sets.
     */
    override fun invoke(argument: Any?) {
        when (kind) {
            2 -> run {
                val metrics: AnalyticsEventTime = first as AnalyticsEventTime
                val mode: LoadData = second as LoadData
                (argument as PlaybackAnalyticsListener).onLoadDataEvent(metrics, mode)
            }
            else -> run {
                val metrics: AnalyticsEventTime = first as AnalyticsEventTime
                val view: TrackFormat = second as TrackFormat
                (argument as PlaybackAnalyticsListener).onFormatEvent(metrics, view)
            }
        }
    }

    /**
     * Kind 6 performs the captured action on the session's player. Every other kind removes the
     * first timeline window whose media id equals the request's id.
     */
    override fun onRemoveQueueItem2(controller: ControllerDetails) {
        when (kind) {
            6 -> run {
                val stub: LegacySessionStub = first as LegacySessionStub
                val action: PlayerAction = second as PlayerAction
                action.perform(stub.sessionImpl.player)
            }
            else -> run {
                val stub: LegacySessionStub = first as LegacySessionStub
                val request: QueueItemRequest = second as QueueItemRequest
                val mediaId = request.mediaId
                // An empty or null media id is only logged, and the player is not touched.
                if (TextUtils.isEmpty(mediaId)) {
                    DebugLog.warn("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null")
                } else {
                    val player: WrappedPlayer = stub.sessionImpl.player
                    // Command 17 must be available before the timeline is read. Otherwise the
                    // request is only logged.
                    if (!player.isCommandAvailable(17)) {
                        DebugLog.warn("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available")
                    } else {
                        val timeline: PlaybackTimeline = player.currentTimeline()
                        // One window object is reused and refilled by each getWindow call instead
                        // of allocating one per index.
                        val window: TimelineWindow = TimelineWindow()
                        val count: Int = timeline.windowCount()
                        for (i in 0 ..< count) {
                            // Only the first matching window is removed, and return ends the
                            // search. If no window matches, nothing happens and nothing is logged.
                            if (TextUtils.equals(timeline.getWindow(i, window, 0L).mediaItem.mediaId, mediaId)) {
                                player.removeMediaItem(i)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs two independent stages. A failure while reading surveys is logged and does not stop the
     * integrations from being notified afterwards.
     */
    fun onRemoteConfigUpdated() {
        val sdk: SdkInstance = first as SdkInstance
        val androidConfig: SdkConfig = second as AndroidConfig

        try {
            val surveyManager: SurveyManager? = sdk.surveyManager()
            when {
                // The survey list is read while holding the survey manager's own lock. A null
                // manager skips this stage.
                surveyManager != null -> synchronized(surveyManager.lock) {
                    surveyManager.surveys
                }
            }
        } catch (failure: Throwable) {
            androidConfig.logger.warn("Failed to notify surveys loaded: $failure.")
        }

        // Copy the integrations under the lock, then notify them outside of it.
        val integrations = synchronized(androidConfig.integrationsLock) {
            androidConfig.integrations.toList()
        }
        for (integration: Integration in integrations) {
            // Each integration's failure is caught and logged separately, so one failing
            // integration does not stop the rest from being notified.
            try {
                integration.onRemoteConfig()
            } catch (failure: Throwable) {
                androidConfig.logger.warn("Integration " + integration.javaClass.name + " onRemoteConfig failed: " + failure + ".")
            }
        }
    }

    /**
     * Both branches return null. Kind 14 deletes stored events by id. Every other kind records one
     * drop count per key from the captured map.
     */
    override fun runDatabaseAction(): Any? = when (kind) {
        14 -> run {
            val uploader: com.google.android.gms.internal.consent_sdk.c_2 = first as com.google.android.gms.internal.consent_sdk.c_2
            @Suppress("UNCHECKED_CAST")
            val ids: Iterable<Long> = second as Iterable<Long>
            val store: EventDatabase = uploader.c as EventDatabase
            when {
                // With no ids, no statement is compiled or executed, so no DELETE with an empty id
                // list is ever issued.
                ids.iterator().hasNext() -> {
                    store.database().compileStatement("DELETE FROM events WHERE _id in " + EventDatabase.toInClause(ids)).execute()
                }
            }
            null
        }
        else -> run {
            val uploader: com.google.android.gms.internal.consent_sdk.c_2 = first as com.google.android.gms.internal.consent_sdk.c_2
            for (entry in (second as HashMap<*, *>).entries) {
                val store: EventDatabase = uploader.i as EventDatabase
                // Each map value is read as an Int count and widened to Long, and it is recorded
                // under its string key.
                val count: Long = (entry.value as Int).toLong()
                val key: String = entry.key as String
                store.recordDrop(count, DropReason.INVALID_PAYLOD, key)
            }
            null
        }
    }

    /**
     * The task argument is never inspected, so the captured intent is handed over whether the task
     * succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        val messagingHelper: com.google.firebase.messaging.f_2 = first as com.google.firebase.messaging.f_2
        val intent: Intent = second as Intent

        messagingHelper.a(intent)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        @Suppress("UNCHECKED_CAST")
        val menuItems: Map<Any, *> = first as Map<Any, *>
        @Suppress("UNCHECKED_CAST")
        val onClick: Function2<Any, Any, Unit> = second as Function2<Any, Any, Unit>
        return StackHeaderApplicator.a(menuItems, onClick, item)
    }

    /**
     * When tracing is enabled in either mode and frame recording is on, a frame timings observer
     * is started and stored on the host. DISABLED stops and clears the stored observer. Any other
     * state is ignored.
     */
    override fun onStateChanged(tracingState: TracingState, screenshotsEnabled: Boolean) {
        val reactHost: ReactHostImpl = first as ReactHostImpl
        val inspectorTarget: ReactHostInspectorTarget = second as ReactHostInspectorTarget

        when (tracingState) {
            TracingState.ENABLED_IN_BACKGROUND_MODE, TracingState.ENABLED_IN_CDP_MODE -> {
                when {
                    InspectorFlags.getFrameRecordingEnabled() -> {
                        // The boolean from the state change is passed through unchanged, and the
                        // inspector target is wrapped in a CallbackDispatcher.
                        val frameCallback: FrameTimingsObserver = FrameTimingsObserver(screenshotsEnabled, CallbackDispatcher(2, inspectorTarget))
                        val activity: Activity? = reactHost.b()
                        // With no current activity, the observer receives a null window.
                        frameCallback.setCurrentWindow(activity?.window)
                        frameCallback.start()
                        // The observer is kept on the host so that a later DISABLED state can find
                        // it and stop it.
                        reactHost.u = frameCallback
                    }
                }
            }
            TracingState.DISABLED -> {
                // The safe call makes disabling a no-op when no observer is stored, apart from
                // clearing the field.
                reactHost.u?.stop()
                reactHost.u = null
            }
        }
    }

    override fun onPaidEvent(amount: PaidAmount) {
        val adModule: ReactNativeGoogleMobileAdsFullScreenAdModule = first as ReactNativeGoogleMobileAdsFullScreenAdModule
        val adInfo: io.invertase.googlemobileads.i_2 = second as io.invertase.googlemobileads.i_2
        val value: WritableMap = Arguments.createMap()
        // Converts micros to whole currency units, so 2,500,000 micros gives 2.5.
        value.putDouble("value", amount.valueMicros * 1.0E-6)
        value.putDouble("precision", amount.precisionType * 1.0)
        value.putString("currency", amount.currencyCode as String)
        // Sent as a "paid" event using the two values captured on the ad info object. The
        // precision and currency code are included as given.
        adModule.sendAdEvent("paid", adInfo.a, adInfo.b, null, value)
    }

    /**
     * Removes the request key from the deduplicator's map and returns the same task unchanged, so
     * the chain continues with the original result.
     */
    override fun then(task: Task<*>): Any = run {
        val requestKey: String = first as String
        val requestDeduplicator: com.google.firebase.messaging.h_2 = second as com.google.firebase.messaging.h_2
        // The removal happens while holding the deduplicator object's monitor, so it is serialized
        // with other code that synchronizes on that object.
        synchronized(requestDeduplicator) {
            (requestDeduplicator.b as RequestMap).remove(requestKey)
            task
        }
    }
}
