/*
 * Packs many unrelated single-argument callbacks into one function class. The kind set at
 * construction picks the branch, and target is the value that branch captures. Each integer kind
 * from 0 to 28 has its own branch, and any other kind falls to the final branch. Every branch
 * casts target and arg to the types it expects, so a mismatch between kind and those values throws
 * ClassCastException. Some branches return a computed value, and others return Unit or null.
 */
package app.sessions

import android.database.Cursor
import android.util.Log
import androidx.datastore.core.CorruptionException
import app.assets.AssetValues
import app.billing.CallbackAdapter
import app.common.LogEntries
import app.core.EventEmitter
import app.core.HostRunnable
import app.coroutines.CallRequest
import app.coroutines.PendingCall
import app.cursors.CursorValues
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
import app.preferences.MutablePreferenceMap
import app.preferences.PreferenceKey
import app.procedures.CheckProcedure
import app.procedures.StartupProcedure
import app.react.ContextInitializedListener
import app.responses.LoadDecision
import app.responses.NoUpdateDirective
import app.responses.RollBackDirective
import app.responses.UpdateResponse
import app.runtime.CreationResult
import app.sqlite.SqliteDatabase
import app.storage.DatabaseHolder
import app.support.BillingConnection
import app.support.ClientCallable
import app.support.MediaUris
import app.tasks.Task
import app.updates.UpdatesEntryPoint
import app.updates.UpdatesRuntime
import app.updates.UpdatesStartup
import com.canhub.cropper.CropImageActivity
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.inspector.FrameTimingSequence
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.android.gms.internal.play_billing.U_2
import com.swmansion.rnscreens.CustomSearchView
import com.swmansion.rnscreens.SearchBarView
import com.swmansion.rnscreens.gamma.helpers.IconResolution
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfig
import com.swmansion.rnscreens.gamma.tabs.container.TabsContainer
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetMetadata
import expo.modules.video.FullscreenPlayerActivity
import expo.modules.video.VideoView
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.L_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

/** Runs one of several callbacks, chosen by [kind], with [target] as its captured value. */
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {

  /**
   * The LogEntries argument is not stored; only the label is kept, as the target of the timer
   * branch, kind 6.
   */
  constructor(logEntries: LogEntries, label: String) : this(6, label)

  /**
   * The request is not stored; only the pending call is kept, for kind 26, which finishes it.
   */
  constructor(call: PendingCall, request: CallRequest) : this(26, call)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(arg: Any?): Any? {
    return when (kind) {
      0 -> {
        // On a corrupted session store, logs a warning and replaces the data with a fresh session
        // from the serializer's generator, leaving the other two fields null.
        val serializer = target as SessionDataSerializer
        val ex = arg as CorruptionException
        Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
        SessionData(serializer.sessionGenerator.generateNewSession(null), null, null)
      }
      1 -> {
        val host = target as ReactHostImpl
        val task = arg as Task<*>
        // A faulted task is handed off as a HostRunnable of kind 13 and is not processed here.
        if (task.isFaulted()) {
          host.e.execute(HostRunnable(host, 13, task))
          Unit
        } else {
          val result = checkNotNull(task.getResult()) as CreationResult
          val context = result.context
          val isReloading = result.isReloading
          val lifecycle = host.o
          val currentState = lifecycle.state
          val stateTracker = lifecycle.stateTracker
          val resumed = LifecycleState.RESUMED
          // While reloading, a host that is not yet resumed has its context resumed and the
          // lifecycle marked RESUMED. Otherwise the context is resumed only if the host is already
          // RESUMED, so the context's state follows the host's.
          if (isReloading && currentState != resumed) {
            val activity = host.b()
            if (lifecycle.state != resumed) {
              stateTracker.enterState("ReactContext.onHostResume()", null)
              context.onHostResume(activity)
              lifecycle.state = resumed
            }
          } else {
            val activity = host.b()
            if (lifecycle.state == resumed) {
              stateTracker.enterState("ReactContext.onHostResume()", null)
              context.onHostResume(activity)
            }
          }
          host.n_2.b("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners")
          // Listeners are notified only after the resume step, and only on the success path.
          for (listener in host.r as CopyOnWriteArrayList<ContextInitializedListener>) {
            listener.onContextInitialized(context)
          }
          Unit
        }
      }
      2 -> {
        val inspectorTarget = target as ReactHostInspectorTarget
        val sequence = arg as FrameTimingSequence
        inspectorTarget.recordFrameTimings(sequence)
        Unit
      }
      3 -> {
        val runtime = target as UpdatesRuntime
        val launcher = arg as AppLauncher
        // Sets the given launcher on the runtime's startup procedure.
        val procedure = runtime.startupProcedure
        procedure.launcher = launcher
        Unit
      }
      4 -> {
        // Here target is the value and arg is the predicate, so the result is the predicate
        // applied to the candidate.
        val candidate = target as MatchCandidate
        (arg as (MatchCandidate) -> Boolean).invoke(candidate)
      }
      5 -> NativeAnimatedModule.a(target as HashSet<Int>, arg as ReadableArrayBuilder)
      6 -> {
        val label = target as String
        val duration = arg as Long
        // Records a timer log entry under the captured label, with arg as its duration and no
        // error.
        LogEntries.create(label, ErrorCode.None, LogType.Timer, duration, null, null)
      }
      7 -> {
        val emitter = target as EventEmitter
        val value = arg as Double
        emitter.emit(DoubleEvent(value))
        Unit
      }
      8 -> {
        val procedure = target as CheckProcedure
        val updateResponse = arg as UpdateResponse
        val directive = updateResponse.directivePart?.directive
        // Any directive answers with LoadDecision(false). Only NoUpdateDirective and
        // RollBackDirective are accepted; any other directive type throws
        // NoWhenBranchMatchedException.
        if (directive != null) {
          if (directive !is NoUpdateDirective && directive !is RollBackDirective) {
            throw NoWhenBranchMatchedException()
          }
          LoadDecision(false)
        } else {
          val manifestPart = updateResponse.manifestPart
          // With no directive, a manifest lets the loader policy compare the new update with the
          // launched one under the response's manifest filters. No manifest gives false.
          if (manifestPart != null) {
            val manifest = manifestPart.manifest
            val selectionPolicy = procedure.selectionPolicy
            val newUpdate = manifest.updateEntity()
            val launchedUpdate = procedure.launchedUpdate
            val manifestFilters = updateResponse.headerData?.manifestFilters()
            LoadDecision(
              (selectionPolicy.loaderPolicy as LoaderPolicy)
                .shouldLoadNewUpdate(newUpdate, launchedUpdate, manifestFilters)
            )
          } else {
            LoadDecision(false)
          }
        }
      }
      9 -> {
        val procedure = target as StartupProcedure
        val updateResponse = arg as UpdateResponse
        // Same decision as kind 8, except that the launched update comes from a method call on
        // StartupProcedure rather than a property.
        val directive = updateResponse.directivePart?.directive
        if (directive != null) {
          if (directive !is NoUpdateDirective && directive !is RollBackDirective) {
            throw NoWhenBranchMatchedException()
          }
          LoadDecision(false)
        } else {
          val manifestPart = updateResponse.manifestPart
          if (manifestPart != null) {
            val manifest = manifestPart.manifest
            val selectionPolicy = procedure.selectionPolicy
            val newUpdate = manifest.updateEntity()
            val launchedUpdate = procedure.launchedUpdate()
            val manifestFilters = updateResponse.headerData?.manifestFilters()
            LoadDecision(
              (selectionPolicy.loaderPolicy as LoaderPolicy)
                .shouldLoadNewUpdate(newUpdate, launchedUpdate, manifestFilters)
            )
          } else {
            LoadDecision(false)
          }
        }
      }
      10 -> {
        val holder = target as DatabaseHolder
        val db = arg as SqliteDatabase
        // Stores the opened database on the holder and returns Unit.
        holder.database = db
        Unit
      }
      11 -> {
        val opener = target as DatabaseOpener
        val config = arg as OpenConfiguration
        // Returns whatever the opener produces for this configuration.
        opener.open(config)
      }
      // Kinds 5 and 12 to 16 only forward target and arg to static helpers. For kind 16, target is
      // a PlayerRegistry, not a VideoView.
      12 -> MountItemDispatcher.d(target as MountItemDispatcher, arg as DispatchCommandMountItem)
      13 -> SearchBarView.f(target as SearchBarView, arg as CustomSearchView)
      14 -> StackHeaderConfig.f(target as StackHeaderConfig, arg as IconResolution)
      15 -> TabsContainer.a(target as TabsContainer, arg as Int?)
      16 -> VideoView.d(target as PlayerRegistry, arg as WeakReference<VideoView>)
      17 -> {
        val function = target as Function0<*>
        // arg is ignored; the branch returns the result of the captured function.
        function.invoke()
      }
      18 -> {
        val view = target as VideoView
        val reference = arg as WeakReference<*>
        // Returns true for references that do not point to this view, including cleared ones whose
        // get() is null.
        reference.get() != view
      }
      19 -> {
        val activity = target as FullscreenPlayerActivity
        val reference = arg as WeakReference<*>
        reference.get() != activity
      }
      20 -> {
        val listener = target as PlayerListener
        val reference = arg as WeakReference<*>
        // Unlike kinds 18 and 19, this matches: true only when the reference points to this
        // listener.
        reference.get() == listener
      }
      // An element that is the collection itself is shown as "(this Collection)", so rendering a
      // collection that contains itself does not recurse forever.
      21 -> if (arg === target as AbstractCollection<*>) "(this Collection)" else arg.toString()
      22 -> {
        val projection = arg as KTypeProjection
        val variance = projection.variance
        val type = projection.type
        // A null variance is a star projection. Otherwise the type text gets a prefix by variance,
        // for example "out " before an OUT type and nothing for INVARIANT.
        if (variance == null) {
          "*"
        } else {
          val typeString = (type as? L_2)?.a(true) ?: type.toString()
          when (variance) {
            KVariance.INVARIANT -> typeString
            KVariance.IN -> "in " + typeString
            KVariance.OUT -> "out " + typeString
          }
        }
      }
      23 -> {
        val billingConnection = target as BillingConnection
        val listener = arg as BillingListener
        val callback = CallbackAdapter(listener, 4)
        // Submits the client call with a 30000 ms timeout. A null return from submitWithTimeout
        // counts as not submitted: the timeout result is logged and passed to the callback with a
        // null second argument.
        if (BillingConnection.submitWithTimeout(
            ClientCallable(billingConnection, 0, callback),
            30000L,
            U_2(billingConnection, 10, callback),
            billingConnection.handler(),
            billingConnection.executor(),
          ) == null
        ) {
          val result = billingConnection.timeoutResult()
          billingConnection.logResult(25, 13, result)
          callback.onResult(result, null)
        }
        Unit
      }
      24 -> {
        val delegate = target as HostDelegate
        val entryPoint = arg as UpdatesEntryPoint
        val activity = delegate.activity
        val reactHost = delegate.reactHost
        val applicationContext = activity.applicationContext
        val devSupport = (reactHost as ReactHostImpl).f
        var devSupportEnabled = false
        // Dev support counts as disabled when the host has none.
        if (devSupport != null) {
          devSupportEnabled = devSupport.isDevSupportEnabled()
        }
        // UpdatesStartup is created only when dev support is disabled, so the flag passed in is
        // always false; with dev support on, the result is null.
        if (!devSupportEnabled) UpdatesStartup(entryPoint, applicationContext, devSupportEnabled) else null
      }
      25 -> {
        val store = target as DateKeyedStore
        val preferences = arg as MutablePreferenceMap
        val countKey = DateKeyedStore.countKey
        var count = 0L
        // Keeps only today's entry in each set-valued preference. A set containing today's date is
        // cut to exactly that date and counted, any other set is removed, and entries that are not
        // sets are left alone.
        for (entry in preferences.asMap().entries) {
          if (entry.value is Set<*>) {
            val key = entry.key as PreferenceKey<Any?>
            val value = entry.value as Set<*>
            val today = store.formatDate(System.currentTimeMillis())
            if (value.contains(today)) {
              preferences.set(key, java.util.Set.of(today))
              count += 1L
              continue
            }
            preferences.remove(key)
          }
        }
        // The count key holds how many sets still contain today, and is removed when none do.
        // Example: three sets, two containing today, leaves two single-date sets, removes the
        // third and stores 2.
        if (count == 0L) {
          preferences.remove(countKey)
        } else {
          preferences.set(countKey, count)
        }
        null
      }
      26 -> {
        val call = target as PendingCall
        // Completes the captured call with null as its result.
        call.finish(null)
        Unit
      }
      27 -> {
        val columnIndexes = target as ColumnIndexes
        val cursor = arg as Cursor
        // id and name are read directly. Every other field may be null, and duration and favorite
        // are read only when their column index exists.
        val id = cursor.getLong(columnIndexes.id)
        val name = cursor.getString(columnIndexes.name)
        val creationTime = CursorValues.getLongOrNull(cursor, columnIndexes.creationTime)
        val modificationTime = CursorValues.getLongOrNull(cursor, columnIndexes.modificationTime)
        val width = CursorValues.getIntOrNull(cursor, columnIndexes.width)
        val height = CursorValues.getIntOrNull(cursor, columnIndexes.height)
        val orientation = CursorValues.getIntOrNull(cursor, columnIndexes.orientation)
        val duration = columnIndexes.duration?.let { CursorValues.getLongOrNull(cursor, it) }
        val mediaType = CursorValues.getIntOrNull(cursor, columnIndexes.mediaType)
        val favorite = columnIndexes.favorite?.let { CursorValues.getIntOrNull(cursor, it) }
        FileAsset(id, name, creationTime, modificationTime, width, height, orientation, duration, mediaType, favorite)
      }
      28 -> {
        val fileAsset = arg as FileAsset
        // target is not used. The shape from width, height and orientation, when non-null,
        // supplies the reported width and height; otherwise the raw values are used.
        val shape = AssetValues.toShape(fileAsset.width, fileAsset.height, fileAsset.orientation)
        val mediaTypeValue = fileAsset.mediaType
        val uri = MediaUris.contentUri(fileAsset.id, mediaTypeValue)
        // Media type codes 1, 2 and 3 map to IMAGE, AUDIO and VIDEO. Null and any other code give
        // UNKNOWN.
        val type = when (mediaTypeValue) {
          null -> MediaType.UNKNOWN
          1 -> MediaType.IMAGE
          2 -> MediaType.AUDIO
          3 -> MediaType.VIDEO
          else -> MediaType.UNKNOWN
        }
        val width = shape?.width ?: fileAsset.width
        val height = shape?.height ?: fileAsset.height
        val creationTime = AssetValues.toCreationTime(fileAsset.creationTime)
        val modificationTime = AssetValues.toModificationTime(fileAsset.modificationTime)
        val duration = AssetValues.toDuration(fileAsset.duration)
        val filename = fileAsset.name
        val isFavorite = AssetValues.toFavorite(fileAsset.favorite)
        AssetMetadata(uri, creationTime, duration, filename, height, width, type, modificationTime, isFavorite)
      }
      else -> {
        // Every kind not matched above, including negative ones and those above 28, lands here and
        // treats target as a CropImageActivity.
        val activity = target as CropImageActivity
        activity.k()
        Unit
      }
    }
  }
}
