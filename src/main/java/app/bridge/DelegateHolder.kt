/*
 * Wraps a single untyped target object and implements many callback, provider and lock interfaces
 * over it, with each method casting the target to the one type it needs. Which methods work
 * therefore depends on which constructor built the holder: a ContentInfo builder, a
 * CountDownLatch, a Logger, a RecyclerView, an UpdatesController, a SessionController and so on.
 * Calls on a target of the wrong type fail at the cast. The logging helpers build entries through
 * the shared createLogEvent. The update and session methods push events into their controllers'
 * state objects in a fixed order.
 */
package app.bridge

import ai.beltara.app.MainActivity
import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import androidx.appcompat.widget.E1_2
import androidx.recyclerview.widget.RecyclerView
import animation.HolderBounds
import audio.AudioRenderer
import audio.DispatchTask
import caching.Memoizer
import checker.BackgroundUpdateStatus
import checker.NoUpdateResult
import checker.RollBackResult
import checker.UpdateAvailableResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.gson.internal.bind.TreeTypeAdapter
import compat.ContentInfoApi31
import components.ContentInfoWrapper
import components.SessionRegistry
import conversion.ValueKind
import core.AppInstance
import descriptors.TypeOwner
import events.StateEvent
import functions.BinaryFunction
import inject.TaggedHolder
import inject.TaggedTriple
import instances.TaggedInstance
import locking.Lockable
import app.cache.LogHandler
import app.cache.LogLevel
import app.cache.LogDispatcher as Logger
import mapping.ResultMapper
import measurement.MeasurementRuntime
import measurement.PairedFactory
import measurement.SessionController
import media.MediaLog
import metadata.RawTypeInfo
import output.MessageSink
import persistence.BundleUpdate
import playback.StreamSource
import player.PlayerImpl
import pool.ConnectionPoolCore
import printing.PrintSettings
import providers.ValueSource
import recycler.ItemHolder
import recycler.StandardItemAnimator
import reflection.TypeHandle
import registry.RegistryEntry
import resolve.TypeResolver
import result.ActivityOutcome
import result.OutcomeCallback
import scheduling.TaskQueueRunner
import shared.CheckResult
import shared.DualProvider
import splash.SplashInstaller
import splashv31.SplashInstaller31
import statemachine.CheckCompleteUnavailable
import statemachine.CheckCompleteWithRollback
import statemachine.CheckCompleteWithUpdate
import statemachine.CheckError
import statemachine.Download
import statemachine.DownloadComplete
import statemachine.DownloadCompleteWithUpdate
import statemachine.DownloadError
import statemachine.EventType
import statemachine.SimpleEvent
import statemachine.StateValue
import status.ControllerStatus
import storage.StoreFactory
import support.SizedStore
import tags.IntTag
import tasks.DoneCallback
import tasks.FailureCallback
import tasks.SuccessCallback
import text.PartJoiner
import timing.NetworkClock
import transforms.Transformer
import transport.ExecutorModule
import transport.TransportComponent
import typing.TypedResult
import updatelog.UpdatesErrorCode
import updatelog.UpdatesLogEntry
import updates.UpdatesController
import upload.UploadTask
import work.WorkScheduler
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

/**
 * The target is mutable and untyped, so nothing ties a holder to one role after construction.
 * Calling a method whose cast does not match the current target throws ClassCastException, and a
 * null target fails at the same point for non-null casts.
 */
open class DelegateHolder(
    @JvmField var target: Any?,
) : ValueSource,
    MessageSink,
    TypedResult,
    OutcomeCallback,
    ResultMapper,
    BinaryFunction,
    SuccessCallback,
    FailureCallback,
    DoneCallback,
    Lockable,
    androidx.core.view.c_2,
    RegistryEntry,
    com
        .google
        .gson
        .s,
    com
        .google
        .gson
        .l_2 {
    // With no target, every method that casts to a non-null type throws. createComputent is not
    // among them: it casts to Context? and reports a null target with its own
    // IllegalStateException.
    constructor() : this(null as Any?)

    // Makes a Logger with two handlers the target, so that logError, logInfoCode, recordError and
    // the other logging methods below can cast it.
    constructor(filesDirectory: File) : this(
        Logger(
            listOf(
                LogHandler("dev.expo.updates"),
                LogHandler(filesDirectory),
            ),
        ),
    )

    // Installs the splash screen with the implementation matching the platform level.
    constructor(ctx: MainActivity) : this(
        kotlin.run {
            // SplashInstaller31 is chosen from API level 31 upward; older devices get the base
            // SplashInstaller.
            val installer: SplashInstaller =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SplashInstaller31(ctx) else SplashInstaller(ctx)
            // install() runs before the holder exists, so the stored target is an installer that
            // has already been installed.
            installer.install()
            installer
        },
    )

    // The target becomes a ContentInfo builder. The b, d, setExtras and build methods all cast to
    // it, so only a holder made here supports them.
    constructor(clip: ClipData, flags: Int) : this(ContentInfoApi31.newBuilder(clip, flags))

    // The kind selects which backing object this holder wraps.
    constructor(
        targetKind: Int,
    ) : this(
        when (targetKind) {
            // Kind 3 wraps a connection pool core built on the shared task queue runner instance.
            3 -> ConnectionPoolCore(TaskQueueRunner.INSTANCE)
            // A latch with count one means the first of onSuccess, onFailure or onDone to arrive
            // releases any thread waiting on it; later calls have no further effect.
            17 -> CountDownLatch(1)
            // Kind 21 yields a SizedStore constructed with 2.
            21 -> SizedStore(2)
            // Kinds 23, 25 and 28 yield empty collections that no method in this class casts to.
            23 -> ArrayDeque<Any?>()
            25 -> CopyOnWriteArrayList<Any?>()
            // Any kind not listed, including 0 or a negative number, yields an empty HashMap,
            // which is the target type putValues requires. No kind produces a ReentrantLock, so
            // lock and unlock need the primary constructor.
            28 -> HashSet<Any?>()
            else -> HashMap<Any?, Any?>()
        },
    )

    // Counting down on success, failure and completion alike means a waiter is released whatever
    // the outcome of the task.
    override fun onSuccess(result: Any?) {
        (this.target as CountDownLatch).countDown()
    }

    // Sets the link URI on the wrapped ContentInfo builder; a null uri is passed through
    // unchanged.
    override fun b(uri: Uri?) {
        ContentInfoApi31.setLinkUri(this.target as ContentInfo.Builder, uri)
    }

    // Builds the platform ContentInfo from the builder and wraps it twice, first in
    // ContentInfoWrapper and then in f_2, before returning it.
    override fun build(): androidx.core.view.f_2? =
        androidx.core.view.f_2(
            ContentInfoWrapper((target as ContentInfo.Builder).build()),
        )

    // The first argument is ignored; only the second is handed to the target Transformer, and its
    // output is the result.
    override fun apply(
        first: Any?,
        second: Any?,
    ): Any? = (this.target as Transformer).transform(second)

    // Replaces the builder's flags with the given value rather than combining it with any existing
    // flags.
    override fun d(flags: Int) {
        ContentInfoApi31.setFlags(this.target as ContentInfo.Builder, flags)
    }

    override fun onFailure(exception: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    // Unwraps the TaggedHolder target, whose value must be an AppInstance, and returns that app's
    // entry from SessionRegistry.
    override fun get(): Any? = SessionRegistry.forApp((this.target as TaggedHolder).value as AppInstance)

    // Returns MAP whatever the target holds, and never reads the target.
    override fun getReturnType(): ValueKind = ValueKind.MAP

    // The PrintSettings target is read on every call, so toggling enabled takes effect for the
    // very next message.
    override fun printMessage(message: String) {
        if ((target as PrintSettings).enabled) {
            println(message)
        }
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi31.setExtras(this.target as ContentInfo.Builder, extras)
    }

    // Finishes the billing proxy activity after a subscription management result comes back. The
    // response code is computed from the returned Intent, and the Intent's extras are forwarded to
    // the activity's receiver when one is set. A log line is written only when the outcome is not
    // clean.
    override fun handleActivityResult(value: Any?) {
        val activity = this.target as ProxyBillingActivityV2
        val outcome = value as ActivityOutcome
        val data = outcome.data
        val responseCode =
            com.google.android.gms.internal.play_billing.r_2.e("ProxyBillingActivityV2", data).a
        val receiver = activity.Z
        if (receiver != null) {
            // A null data Intent forwards null extras instead of failing.
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = outcome.resultCode
        // -1 is Activity.RESULT_OK. Example: resultCode 0 with responseCode 0 is logged, and so is
        // resultCode -1 with responseCode 7; only -1 with 0 stays silent.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.r_2.h(
                "ProxyBillingActivityV2",
                "Subscription management action finished with resultCode: " + resultCode +
                    " and billing's responseCode: " + responseCode,
            )
        }
        // The activity is finished in every case, including after a logged failure.
        activity.finish()
    }

    // The target must be a ReentrantLock. Each lock must be matched by one unlock on the same
    // thread, because the lock is reentrant and counts its holds.
    override fun lock() {
        (this.target as ReentrantLock).lock()
    }

    override fun onDone() {
        (this.target as CountDownLatch).countDown()
    }

    // Calling unlock from a thread that does not hold the lock makes ReentrantLock throw
    // IllegalMonitorStateException.
    override fun unlock() {
        (this.target as ReentrantLock).unlock()
    }

    // A null input returns null without touching the target. Otherwise the raw type is resolved
    // against the TypeOwner target by TypeResolver.
    override fun mapResult(value: Any?): Any? {
        val rawType: RawTypeInfo? = value as RawTypeInfo?
        return if (rawType != null) {
            TypeResolver.resolve(
                rawType,
                this.target as TypeOwner,
            )
        } else {
            null
        }
    }

    // Writes the entries as key=value pairs, with the PartJoiner target's separator between pairs
    // but never after the last one. Example: entries a→1 and b→2 with separator ", " append "a=1,
    // b=2". An empty iterator appends nothing.
    @Throws(IOException::class)
    fun appendEntries(
        builder: StringBuilder,
        iterator: Iterator<*>,
    ) {
        val joiner = this.target as PartJoiner
        if (iterator.hasNext()) {
            // Every element must be a Map.Entry, or the cast throws. Keys and values both pass
            // through PartJoiner.asText before they are appended.
            val first = iterator.next() as Map.Entry<*, *>
            builder.append(PartJoiner.asText(first.key))
            builder.append("=")
            builder.append(PartJoiner.asText(first.value))
            while (iterator.hasNext()) {
                builder.append(joiner.separator)
                val next = iterator.next() as Map.Entry<*, *>
                builder.append(PartJoiner.asText(next.key))
                builder.append("=")
                builder.append(PartJoiner.asText(next.value))
            }
        }
    }

    // Copies the values, boxing primitive arrays; other types are rejected.
    fun putValues(values: HashMap<*, *>) {
        for (entry in values.entries) {
            // Keys must be String or null, or the cast throws.
            val key = entry.key as String?

            val value = entry.value

            // The target must be the HashMap produced by the kind constructor's default branch.
            // Entries are written into it directly, so existing keys are overwritten.
            @Suppress("UNCHECKED_CAST")
            val data = this.target as HashMap<String?, Any?>
            // A null value is stored as an explicit null mapping instead of being skipped.
            if (value == null) {
                data.put(key, null)
            } else {
                val cls: Class<*> = value.javaClass
                // Boxed scalars, String and arrays of boxed values or Strings are stored as the
                // same object, with no copy made. Short, Char and their arrays are not in the list
                // and fall through to the rejection below.
                if (!(
                        cls == Boolean::class.javaObjectType ||
                            cls == Byte::class.javaObjectType ||
                            cls == Int::class.javaObjectType ||
                            cls == Long::class.javaObjectType ||
                            cls == Float::class.javaObjectType ||
                            cls == Double::class.javaObjectType ||
                            cls == String::class.java ||
                            cls == Array<Boolean>::class.java ||
                            cls == Array<Byte>::class.java ||
                            cls == Array<Int>::class.java ||
                            cls == Array<Long>::class.java ||
                            cls ==
                            Array<Float>::class.java ||
                            cls ==
                            Array<Double>::class.java ||
                            cls ==
                            Array<String>::class.java
                    )
                ) {
                    // Each primitive array is copied element by element into a new boxed array of
                    // the same length. Example: IntArray [1, 2] is stored as an Array<Int?>
                    // holding 1 and 2.
                    if (cls == BooleanArray::class.java) {
                        val booleans = value as BooleanArray
                        val boxedBooleans = arrayOfNulls<Boolean>(booleans.size)
                        for (index in booleans.indices) {
                            boxedBooleans[index] = booleans[index]
                        }
                        data.put(key, boxedBooleans)
                    } else if (cls == ByteArray::class.java) {
                        val bytes = value as ByteArray
                        val boxedBytes = arrayOfNulls<Byte>(bytes.size)
                        for (index in bytes.indices) {
                            boxedBytes[index] = bytes[index]
                        }
                        data.put(key, boxedBytes)
                    } else if (cls == IntArray::class.java) {
                        val ints = value as IntArray
                        val boxedInts = arrayOfNulls<Int>(ints.size)
                        for (index in ints.indices) {
                            boxedInts[index] = ints[index]
                        }
                        data.put(key, boxedInts)
                    } else if (cls == LongArray::class.java) {
                        val longs = value as LongArray
                        val boxedLongs = arrayOfNulls<Long>(longs.size)
                        for (index in longs.indices) {
                            boxedLongs[index] = longs[index]
                        }
                        data.put(key, boxedLongs)
                    } else if (cls == FloatArray::class.java) {
                        val floats = value as FloatArray
                        val boxedFloats = arrayOfNulls<Float>(floats.size)
                        for (index in floats.indices) {
                            boxedFloats[index] = floats[index]
                        }
                        data.put(key, boxedFloats)
                    } else {
                        // Any other type, such as a List or ShortArray, throws. Entries already
                        // copied stay in the target, and HashMap iteration order decides which
                        // entries those are.
                        if (cls != DoubleArray::class.java) {
                            throw IllegalArgumentException("Key $key has invalid type $cls")
                        }
                        val doubles = value as DoubleArray
                        val boxedDoubles = arrayOfNulls<Double>(doubles.size)
                        for (index in doubles.indices) {
                            boxedDoubles[index] = doubles[index]
                        }
                        data.put(key, boxedDoubles)
                    }
                } else {
                    data.put(key, value)
                }
            }
        }
    }

    // Serialises o with its runtime class, not a declared type, through the Gson instance held by
    // the TreeTypeAdapter target. The element written into the tree writer is returned.
    fun toJsonTree(o: Any?): com.google.gson.n {
        val gson = (this.target as TreeTypeAdapter<*>).c
        if (o == null) {
            // A null input returns this fixed element without creating a writer.
            return com.google.gson.p_2.d
        }
        val cls = o.javaClass
        val writer = com.google.gson.internal.bind.f_2()
        gson.g(o, cls, writer)
        return writer.p0()
    }

    fun fromJson(
        jsonElementReader: com.google.gson.n?,
        cls: Class<*>,
    ): Any? {
        // Reads a tree element back into an object of cls through the same Gson instance. A null
        // element gives null without creating a reader.
        val gson = (this.target as TreeTypeAdapter<*>).c
        val typeHandle = TypeHandle(cls)
        val result =
            if (jsonElementReader == null) {
                null
            } else {
                val reader =
                    com.google.gson.internal.bind.d_2(com.google.gson.internal.bind.d_2.h0)
                // The reader's three 32-slot arrays and its zero counter are assigned before any
                // other call is made on the reader.
                reader.d0 = arrayOfNulls<Any>(32)
                reader.e0 = 0
                reader.f0 = arrayOfNulls<String>(32)
                reader.g0 = IntArray(32)
                reader.I0(jsonElementReader)
                // cls is wrapped in a TypeHandle, so the returned value comes from Gson for
                // exactly that class.
                gson.b(reader, typeHandle)
            }
        return result
    }

    // Shortcut for recordError with no extra string; the stack trace of cause is still captured.
    fun logError(
        message: String,
        cause: Exception,
        code: UpdatesErrorCode,
    ) {
        recordError(message, cause, code, null)
    }

    // Unlike the info and warning methods, this passes its level explicitly to Logger.log, using
    // the Debug level for both the entry text and the call.
    fun logDebugWithCode(
        message: String,
        code: UpdatesErrorCode,
    ) {
        val logger = this.target as Logger
        val level = LogLevel.Debug
        val entry = createLogEvent(message, code, level, null, null, null)
        logger.log(level, entry, null)
    }

    // Info entry with both extra strings left null.
    fun logInfoCode(
        message: String,
        code: UpdatesErrorCode,
    ) {
        logInfoWithExtras(message, code, null, null)
    }

    // The two extra strings are placed in the entry's extra fields, and the numeric extra stays
    // null.
    fun logInfoWithExtras(
        message: String,
        code: UpdatesErrorCode,
        extraStr1: String?,
        extraStr2: String?,
    ) {
        (this.target as Logger).info(
            createLogEvent(
                message,
                code,
                LogLevel.Info,
                null,
                extraStr1,
                extraStr2,
            ),
        )
    }

    // Warning entry with both extra strings left null.
    fun logWarning(
        message: String,
        code: UpdatesErrorCode,
    ) {
        logWarningWithExtras(message, code, null, null)
    }

    // Same entry shape as logInfoWithExtras, but written through Logger.warn at Warn level.
    fun logWarningWithExtras(
        message: String,
        code: UpdatesErrorCode,
        extraStr1: String?,
        extraStr2: String?,
    ) {
        (this.target as Logger).warn(
            createLogEvent(
                message,
                code,
                LogLevel.Warn,
                null,
                extraStr1,
                extraStr2,
            ),
        )
    }

    // Logs an error entry carrying at most the first 20 stack frames.
    fun recordError(
        message: String,
        cause: Exception,
        code: UpdatesErrorCode,
        extraStr: String?,
    ) {
        // The target must be the Logger built by the files-directory constructor or one set
        // directly.
        val logger = this.target as Logger
        // The timestamp is taken when recordError runs, not when the exception was thrown.
        val time = Date().time
        val codeValue = code.value
        // A trace shorter than 20 frames is kept whole, and each frame is rendered with
        // StackTraceElement.toString.
        val frames = cause.stackTrace.take(20).map { element: StackTraceElement -> element.toString() }
        // The level string "error" is a literal here rather than coming from a LogLevel value, and
        // the entry carries no numeric extra.
        logger.error(
            UpdatesLogEntry(
                time,
                message,
                codeValue,
                "error",
                null,
                extraStr,
                null,
                frames,
            ).asString(),
            null,
        )
    }

    // Chooses between a move and a fade-in for an appearing item. A known start position that
    // differs from the end position gives a move. Example: preInfo (0,0) and postInfo (0,100) move
    // the item. A null preInfo, or equal positions, queues an addition whose alpha starts at 0. A
    // non-null preInfo with a null postInfo throws at postInfo!!.
    fun animateAdd(
        viewHolder: ItemHolder,
        preInfo: HolderBounds?,
        postInfo: HolderBounds?,
    ) {
        val recyclerView = this.target as RecyclerView
        // The holder is marked not recyclable before any animation is queued.
        viewHolder.setRecyclable(false)
        val animator = recyclerView.A0 as StandardItemAnimator
        val started: Boolean
        if (preInfo != null && (preInfo.left != postInfo!!.left || preInfo.top != postInfo.top)) {
            started = animator.animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animator.resetAnimation(viewHolder)
            viewHolder.itemView.setAlpha(0.0f)
            animator.pendingAdditions.add(viewHolder)
            // A queued addition always counts as started, whereas the move branch uses whatever
            // animateMove reports.
            started = true
        }
        if (started) {
            recyclerView.T()
        }
    }

    // Handles an item that may have moved or should disappear. With a null postInfo, the view's
    // current left and top stand in as the destination. Example: preInfo (10,20) with the view
    // still at (10,20) counts as no move, so the holder is queued in pendingRemovals.
    fun animateChange(
        viewHolder: ItemHolder,
        preInfo: HolderBounds,
        postInfo: HolderBounds?,
    ) {
        val recyclerView = this.target as RecyclerView
        recyclerView.i.m(viewHolder)
        recyclerView.f(viewHolder)
        viewHolder.setRecyclable(false)
        val animator = recyclerView.A0 as StandardItemAnimator
        val fromLeft = preInfo.left
        val fromTop = preInfo.top
        val view = viewHolder.itemView
        val toLeft = if (postInfo == null) view.left else postInfo.left
        val toTop = if (postInfo == null) view.top else postInfo.top
        // Removed holders are never moved, even when their positions differ; they go straight to
        // the removal queue.
        val started = if (!viewHolder.isRemoved() && (fromLeft != toLeft || fromTop != toTop)) {
            // The view is laid out at the destination with its width and height unchanged before
            // the move is animated back from the old position.
            view.layout(toLeft, toTop, view.width + toLeft, view.height + toTop)
            animator.animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop)
        } else {
            animator.resetAnimation(viewHolder)
            animator.pendingRemovals.add(viewHolder)
            true
        }
        if (started) {
            recyclerView.T()
        }
    }

    // Wires a TransportComponent from the Context target. Most providers are wrapped in
    // Memoizer.of, and one event store instance is passed into several consumers. Later steps read
    // fields back from the component, so the assignment order matters: context before
    // creationContext and schemaSource, and schemaSource before eventStore.
    fun createComponent(): TransportComponent {
        val context = this.target as Context?
        if (context == null) {
            // With a null target the message reads "android.content.Context must be set".
            throw IllegalStateException(
                (Context::class.java as Class<*>).canonicalName + " must be set",
            )
        }

        val component = TransportComponent()
        component.executor = Memoizer.of(ExecutorModule.INSTANCE)
        val contextInstance = TaggedInstance(11, context)
        component.context = contextInstance
        val wrappedContext = TaggedInstance(10, contextInstance)
        component.creationContext = Memoizer.of(DualProvider(contextInstance, wrappedContext, 22, false))
        // Reading the context back from the component makes every later factory share the same
        // TaggedInstance instead of a fresh wrapper.
        val appContext = component.context
        component.schemaSource = TaggedHolder(19, appContext)
        val schemaManager = Memoizer.of(StoreFactory(appContext))
        component.schemaManager = schemaManager
        // eventStore is the memoized PairedFactory over schemaSource and schemaManager. It is
        // passed several times to the scheduler, upload task, widget and messaging constructors
        // below.
        val eventStore = Memoizer.of(PairedFactory(component.schemaSource, schemaManager, 7, false))
        component.eventStore = eventStore
        val marker = IntTag(21)
        val currentContext = component.context
        val scheduler = WorkScheduler(currentContext, eventStore, marker, 9)
        val executor = component.executor
        val creationContext = component.creationContext
        val uploadTask = UploadTask(executor, creationContext, scheduler, eventStore, eventStore, 4)
        val widget = E1_2(currentContext, creationContext, eventStore, scheduler, executor, eventStore, eventStore, 2)
        val messaging = com.google.firebase.messaging.s(executor, eventStore, scheduler, eventStore, 11)
        // The three consumers are bundled into one memoized TaggedTriple that becomes the
        // component's runtime.
        component.runtime = Memoizer.of(TaggedTriple(uploadTask, widget, messaging, 25))
        return component
    }

    // Copies the network clock offset into the StreamSource target, then reprocesses its manifest.
    fun updateTimestamp() {
        val source = this.target as StreamSource
        // The initialized flag and the offset are read under the same lock, so a value is never
        // taken from a clock that is only half set up.
        val offset = synchronized(NetworkClock.LOCK) {
            if (NetworkClock.initialized) {
                NetworkClock.elapsedRealtimeOffsetMs
            } else {
                PlayerImpl.TIME_UNSET
            }
        }
        source.elapsedRealtimeOffsetMs = offset
        // processManifest runs only after the new offset is stored, so it sees the updated value.
        source.processManifest(true)
    }

    // Maps each check result subtype to its completion event and feeds that event to the
    // controller's state machine. For example, RollBackResult carries its payload into
    // CheckCompleteWithRollback. Any other CheckResult subtype throws NoWhenBranchMatchedException
    // and sends no event.
    fun handleUpdateResult(updateResult: CheckResult) {
        val event: StateEvent =
            when (updateResult) {
                is NoUpdateResult -> CheckCompleteUnavailable()
                is UpdateAvailableResult -> CheckCompleteWithUpdate(updateResult.payload)
                is RollBackResult -> CheckCompleteWithRollback(updateResult.payload)
                else -> throw NoWhenBranchMatchedException()
            }
        (this.target as UpdatesController).procedureContext.processStateEvent(event)
    }

    // The EndStartup event is processed before onComplete, so the state machine has already seen
    // the end of startup when completion runs.
    fun finishStartup() {
        val controller = this.target as UpdatesController
        controller.procedureContext.processStateEvent(SimpleEvent(8, EventType.EndStartup))
        controller.procedureContext.onComplete()
    }

    // Turns a background update outcome into the controller's status and state machine events. The
    // status observer is notified after whichever branch runs.
    fun onBackgroundUpdateFinished(
        status: BackgroundUpdateStatus,
        update: BundleUpdate?,
        exception: Exception?,
    ) {
        val controller = this.target as UpdatesController
        val logger = controller.logger
        when (status) {
            BackgroundUpdateStatus.ERROR -> {
                // An ERROR status without an exception is treated as a broken caller contract and
                // throws AssertionError before any state changes.
                exception ?: throw AssertionError(
                    "Background update with error status must have a nonnull exception object",
                )
                logger.logError("UpdatesController onBackgroundUpdateFinished", exception, UpdatesErrorCode.Unknown)
                controller.backgroundStatus = ControllerStatus.IDLE
                // The event depends on the current state. In Idle, a Download event is sent first
                // so that the following DownloadError arrives from a downloading state. In
                // Checking, a CheckError is sent. Every other state gets a DownloadError. A null
                // exception message becomes "".
                when (controller.procedureContext.currentState()) {
                    StateValue.Idle -> {
                        controller.procedureContext.processStateEvent(Download())
                        controller.procedureContext.processStateEvent(DownloadError(exception.message ?: ""))
                    }

                    StateValue.Checking ->
                        controller.procedureContext.processStateEvent(CheckError(exception.message ?: ""))

                    else ->
                        controller.procedureContext.processStateEvent(DownloadError(exception.message ?: ""))
                }
            }
            BackgroundUpdateStatus.NO_UPDATE_AVAILABLE -> {
                controller.backgroundStatus = ControllerStatus.IDLE
                logger.logInfoCode(
                    "UpdatesController onBackgroundUpdateFinished: No update available",
                    UpdatesErrorCode.NoUpdatesAvailable,
                )
                // DownloadComplete is sent only while Downloading; in any other state, a no-update
                // outcome changes only the background status.
                if (controller.procedureContext.currentState() == StateValue.Downloading) {
                    controller.procedureContext.processStateEvent(DownloadComplete())
                }
            }
            BackgroundUpdateStatus.UPDATE_AVAILABLE -> {
                // UPDATE_AVAILABLE requires the update object, and its manifest goes into
                // DownloadCompleteWithUpdate.
                if (update == null) {
                    throw AssertionError("Background update with error status must have a nonnull update object")
                }
                controller.backgroundStatus = ControllerStatus.NEW_UPDATE_LOADED
                logger.logInfoCode("UpdatesController onBackgroundUpdateFinished: Update available", UpdatesErrorCode.None)
                controller.procedureContext.processStateEvent(DownloadCompleteWithUpdate(update.manifest))
            }
        }
        // The observer receives the status set in the branch that ran: IDLE for error or no
        // update, NEW_UPDATE_LOADED for an update.
        controller.statusObserver.onStatusChanged(controller.backgroundStatus)
    }

    // The error is always written to MediaLog. It is posted to the renderer's event dispatcher
    // only when that dispatcher has a handler, so without one it is logged and dropped.
    fun reportAudioError(exception: Exception) {
        MediaLog.error(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            exception,
        )
        val dispatcher = (this.target as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, exception, 8))
        }
    }

    // Runs on the worker thread. If the session has expired it marks a new session as pending. A
    // session is started at once only when this process is in the foreground.
    fun detectForeground() {
        val controller = this.target as SessionController
        controller.checkOnWorkerThread()
        val runtime = controller.runtime as MeasurementRuntime
        val state = runtime.state
        MeasurementRuntime.checkInitialized(state)
        val clock = runtime.clock
        if (state.isSessionExpired(clock.currentTimeMillis())) {
            val currentState = runtime.state
            MeasurementRuntime.checkInitialized(currentState)
            currentState.newSessionPending.set(true)
            // getMyMemoryState fills the info object for the calling process, so its importance
            // describes this app.
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // 100 is the foreground process importance.
            if (runningAppProcessInfo.importance == 100) {
                // When the process is not in the foreground, newSessionPending stays true, and the
                // next onSessionResume starts the session.
                val log = runtime.log
                MeasurementRuntime.checkLog(log)
                log.verbose.write("Detected application was in foreground")
                startSession(clock.currentTimeMillis())
            }
        }
    }

    // Starts a session only when the runtime is enabled. When it is disabled nothing changes,
    // including the pending flag.
    fun startSession(timestamp: Long) {
        val controller = this.target as SessionController
        controller.checkOnWorkerThread()
        val runtime = controller.runtime as MeasurementRuntime
        if (runtime.isEnabled()) {
            val state = runtime.state
            MeasurementRuntime.checkInitialized(state)
            state.lastActivity.set(timestamp)
            val elapsedRealtime = runtime.clock.elapsedRealtime()
            val log = runtime.log
            MeasurementRuntime.checkLog(log)
            log.verbose.writeValue(
                elapsedRealtime,
                "Session started, time",
            )
            // The session id is the timestamp in whole seconds. Example: 5250 ms gives 5.
            val sessionId = timestamp / 1000L
            val recorder = runtime.eventRecorder
            MeasurementRuntime.checkRecorder(recorder)
            // The _sid user property is set before the _s event is logged, so the event's session
            // id and the property agree.
            recorder.setUserProperty(timestamp, sessionId, "auto", "_sid")
            MeasurementRuntime.checkInitialized(state)
            state.sessionId.set(sessionId)
            // The pending flag is cleared before any event is logged.
            state.newSessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementRuntime.checkRecorder(recorder)
            recorder.logEvent(timestamp, bundle, "auto", "_s")
            val referrer = state.firstReferrer.get()
            // The _ssr event is logged only when a first referrer is stored; TextUtils.isEmpty
            // treats both null and "" as absent.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                MeasurementRuntime.checkRecorder(recorder)
                recorder.logEvent(timestamp, referrerBundle, "auto", "_ssr")
            }
        }
    }

    // Requires the worker thread and an active controller. The expiry check uses the incoming
    // timestamp and runs before lastActivity is overwritten with it.
    fun onSessionResume(timestamp: Long) {
        val controller = this.target as SessionController
        controller.checkOnWorkerThread()
        controller.checkActive()
        val runtime = controller.runtime as MeasurementRuntime
        val state = runtime.state
        MeasurementRuntime.checkInitialized(state)
        if (state.isSessionExpired(timestamp)) {
            MeasurementRuntime.checkInitialized(state)
            state.newSessionPending.set(true)
            // The session manager is told of the expiry before the new session starts below.
            runtime.sessionManager().onSessionExpired()
        }
        MeasurementRuntime.checkInitialized(state)
        state.lastActivity.set(timestamp)
        // The pending flag may also remain set from an earlier detectForeground call, in which
        // case resuming starts the session even without an expiry here.
        if (state.newSessionPending.get()) {
            startSession(timestamp)
        }
    }

    companion object {
        /**
         * Static form of logDebugWithCode on the given holder, using UpdatesErrorCode.None.
         */
        @JvmStatic
        fun logDebug(
            holder: DelegateHolder,
            message: String,
        ) {
            holder.logDebugWithCode(message, UpdatesErrorCode.None)
        }

        /**
         * Static form of logInfoCode on the given holder, using UpdatesErrorCode.None.
         */
        @JvmStatic
        fun logInfo(
            holder: DelegateHolder,
            message: String,
        ) {
            holder.logInfoCode(message, UpdatesErrorCode.None)
        }

        /**
         * Builds the serialised entry text shared by the debug, info and warning methods. It takes
         * the current time, the code's value and the level's type string, and always leaves the
         * stack trace field null.
         */
        @JvmStatic
        fun createLogEvent(
            message: String,
            code: UpdatesErrorCode,
            level: LogLevel,
            extraNum: Long?,
            extraStr1: String?,
            extraStr2: String?,
        ): String =
            UpdatesLogEntry(
                Date().time,
                message,
                code.value,
                level.type,
                extraNum,
                extraStr1,
                extraStr2,
                null,
            ).asString()
    }
}
