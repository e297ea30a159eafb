/*
 * Keeps one target object whose type is fixed by the integer kind chosen in the constructor. It
 * serves many unrelated interfaces by casting that target back to the type the kind installed: a
 * bounded queue, an ad-request builder, a little-endian byte buffer, a task runnable, a keyword
 * list, a timeline window, log settings, annotations, a type reference, a React view manager, a
 * JSON object or a service host. Player-control methods instead cast the holder itself to
 * PlayerImpl. They read its timeline, current index, repeat mode and shuffle flag, and send their
 * seeks into the abstract seekInternal, filling the kind-18 TimelineWindow as a reused scratch
 * window. A target-based method called on a holder whose target has a different type fails at its
 * cast. The rest reads ASN.1 tagged objects against an expected class, runs a fallback chain for
 * creating instances reflectively, and turns a tree URI into a document file.
 */
package app.media

import util.MediaUtils

import com.google.common.collect.ImmutableList

import java.util.Objects
import com.google.common.primitives.Ints

import analytics.ServiceContext
import analytics.ServiceHost
import analytics.ServiceLog
import analytics.TaskScheduler

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.a0_2

import app.task.TaskRunnable

import adapters.KindAdapter
import adlog.AdLogger
import annotations.AnnotationHolder
import annotations.AnnotationSet
import asn1.Asn1Object
import asn1.ConstructedObject
import asn1.DefiniteSequence
import asn1.IndefiniteSequence
import asn1.PrimitiveObject
import asn1.TaggedObject
import async.PendingTask
import caching.CacheConfig
import constants.ClassLiteral
import converters.ConverterProvider
import descriptors.TypeDescriptor
import documents.TreeDocumentFile
import instantiation.Instantiator
import instantiation.ReflectiveInstantiator
import invokers.MethodInvoker
import logs.LogConfig
import logs.LogWriter
import logs.Severity
import com.google.common.math.LongMath
import metrics.MetricsStore
import names.Identifier
import names.QualifiedId
import player.PlayerImpl
import player.StreamClassInstantiator
import pooling.Poolable
import props.SourceDescriptor
import receivers.TypedValue
import reflection.CallableHandle
import reflection.ClassHandle
import reflectionimpl.ParameterHandleImpl
import sources.SourceSpec
import text.Concat
import types.TypeRef
import visitors.ArgumentsVisitor
import visitors.ArrayElementsVisitor

import com.facebook.react.bridge.ColorPropConverter
import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.BaseViewManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.internal.ads.Af_2
import com.google.android.gms.internal.measurement.G1_2

import java.io.ObjectStreamClass
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet

import org.json.JSONObject

import playback.MediaEntry
import playback.PlayerControls
import playback.SpeedParams
import playback.TimelineWindow

/**
 * kind is set once by a constructor and is read in this class only by equals and toString. target
 * is a public var, so ensureCapacity or any caller can replace it, and each method assumes it
 * still has the type its kind installed.
 */
abstract class ObjectHolder(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : TypedValue, ServiceContext, ViewManagerDelegate<View>, com.github.penfeizhou.animation.io.c_2, AnnotationHolder,
    ArgumentsVisitor, PlayerControls {


    /**
     * Kind 4 holds a ServiceHost for releasePlayer; Preconditions.checkNotNull throws
     * NullPointerException on a null host before the holder is built.
     */
    constructor(input: ServiceHost) : this(4, Preconditions.checkNotNull(input))

    /**
     * Kind 9 wraps a JSONObject, and toString returns its JSON text.
     */
    constructor(json: JSONObject) : this(9, json)

    /**
     * Kind 3 holds the log settings whose writers notifyLoggers calls.
     */
    constructor(config: LogConfig) : this(3, config)

    /**
     * Kind 12 holds the AnnotationSet that getAnnotations returns. A null argument reaches
     * throwNullParameterError(0), which throws IllegalArgumentException naming the annotations
     * parameter, so the NullPointerException after it is not reached.
     */
    constructor(annotations: AnnotationSet?) : this(12, annotations) {
        if (annotations == null) {
            throwNullParameterError(0)
            throw NullPointerException()
        }
    }

    /**
     * Kind 10 holds the view manager that setProperty forwards each React prop to.
     */
    constructor(viewManager: BaseViewManager<*, *>) : this(10, viewManager)

    /**
     * Kind 2 holds the TypeRef that getType returns; a null argument makes
     * throwReceiverNullError(0) throw IllegalArgumentException naming receiverType.
     */
    constructor(type: TypeRef?) : this(2, type) {
        if (type == null) {
            throwReceiverNullError(0)
            throw NullPointerException()
        }
    }

    /**
     * Kind 1 stores the type descriptor as target.
     */
    constructor(converterProvider: ConverterProvider, typeDescriptor: TypeDescriptor) : this(1, typeDescriptor)

    /**
     * Builds a fresh target for the kinds listed here; every other kind keeps a null target. Kind
     * 11 calls ensureCapacity while target is still null, so it allocates a 10240-byte
     * little-endian buffer.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            // The initial capacity of 20 matches the bound that enqueueBounded enforces.
            6 -> target = ArrayDeque<Poolable>(20)
            7 -> {
                // Kind 7 holds an ad-request builder. A fixed identifier is placed in its g set,
                // and withExtras can remove it again.
                val builder = a0_2()
                target = builder
                (builder.g as HashSet<String>).add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
            11 -> ensureCapacity(10240)
            // The runnable receives this holder, and createAdRequest hands it on.
            15 -> target = TaskRunnable(8, this)
            // Kind 17 collects string values from visitValue until visitEnd passes them to
            // applyKeywords.
            17 -> target = ArrayList<String>()
            // Kind 18 holds a scratch window that each timeline query overwrites, so no new window
            // is allocated per call.
            18 -> target = TimelineWindow()
        }
    }

    abstract fun prepareSource(mediaSource: SourceSpec)

    /**
     * Stores a custom string parameter in the builder's h bundle. A value containing a comma only
     * triggers a warning and is still stored unchanged; null or empty values skip the check and
     * are stored as given. Example: "a,b" logs the warning, then "a,b" is stored.
     */
    open fun setStringParam(key: String?, value: String?) {
        // The !! cannot fail here, because TextUtils.isEmpty returns true for null.
        if (!TextUtils.isEmpty(value) && value!!.contains(",")) {
            // 108 is exactly the length of the fixed text around the value ("Value " plus the
            // trailing sentence), so the builder never needs to grow.
            val builder = StringBuilder(value.length + 108)
            builder.append("Value ")
            builder.append(value)
            builder.append(" contains invalid character ',' (comma). The server will parse it as a list of comma-separated values.")
            AdLogger.warn(builder.toString())
        }
        ((target as a0_2).h as Bundle).putString(key, value)
    }

    /**
     * Files the bundle under the AdMobAdapter class name in the builder's e bundle, then returns
     * the result of the subclass's copy().
     */
    open fun withExtras(bundle: Bundle): ObjectHolder {
        val builder = target as a0_2
        (builder.e as Bundle).putBundle(AdMobAdapter::class.java.name, bundle)
        // Both sides of the class comparison are the same class, so only the _emulatorLiveAds flag
        // decides whether the identifier added in the kind-7 constructor is removed.
        if (AdMobAdapter::class.java == AdMobAdapter::class.java && bundle.getBoolean("_emulatorLiveAds")) {
            (builder.g as HashSet<String>).remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
        return copy()
    }

    abstract fun isLive(): Boolean
    abstract fun isEnded(): Boolean

    abstract fun createMediaSourceFromProps(
        source: Map<*, *>, cache: CacheConfig, allowingCellular: Boolean
    ): SourceDescriptor

    abstract fun createMediaSourceFromMap(
        source: ReadableMap, cache: CacheConfig, allowingCellular: Boolean
    ): SourceDescriptor

    abstract fun copy(): ObjectHolder
    abstract fun withAdUnit(adUnit: String): ObjectHolder
    abstract fun withAdUnitAndTag(adUnit: String, tag: String): ObjectHolder

    abstract fun isMuted(): Boolean
    abstract fun isLoaded(): Boolean
    abstract fun getAdUnit(): String?
    abstract fun getTag(): String?
    abstract fun getContentType(): String
    abstract fun getContentUri(): Uri
    abstract fun isRepeating(): Boolean
    abstract fun isPrepared(): Boolean
    abstract fun getMediaDuration(): Long
    abstract fun getPosition(): Long
    abstract fun getChildren(): kotlin.Array<ObjectHolder>
    abstract fun applyKeywords(keywords: kotlin.Array<String>)
    abstract fun seekInternal(index: Int, positionMs: Long, repeatCurrent: Boolean)
    abstract fun releaseResources()

    /**
     * Jumps to an item and position with the repeat flag false.
     */
    override fun seekToItem(index: Int, positionMs: Long) {
        seekInternal(index, positionMs, false)
    }

    /**
     * Runs the thread check before reading availableCommands; getBufferedPercentage calls this
     * with command 16.
     */
    override fun isCommandAvailable(command: Int): Boolean {
        val player = this as PlayerImpl
        player.verifyThread()
        return player.availableCommands.contains(command)
    }

    /**
     * Stays in the current item, because seekTo passes the current index to seekInternal.
     */
    override fun seekToPosition(positionMs: Long) {
        seekTo(5, positionMs)
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    /**
     * target must be a Class. An object that is an instance of it passes; anything else throws
     * IllegalStateException naming the object's runtime class. readTagged uses this to enforce the
     * expected ASN.1 type.
     */
    open fun checkInstance(r: Asn1Object) {
        val clazz = target as Class<*>
        if (clazz.isInstance(r)) return
        throw IllegalStateException("unexpected object: " + r.javaClass.getName())
    }

    /**
     * Replaces exactly one item by passing the half-open range index to index+1 together with a
     * one-element list.
     */
    override fun replaceItem(index: Int, item: MediaEntry) {
        val list = ImmutableList.of(item)
        val player = this as PlayerImpl
        player.replaceItems(index, index + 1, list)
    }

    /**
     * Asks for removal from 0 up to Int.MAX_VALUE rather than up to the current item count.
     */
    override fun clearItems() {
        val player = this as PlayerImpl
        player.removeItems(0, Int.MAX_VALUE)
    }

    /**
     * Returns null for an empty timeline. Otherwise it fills the scratch window for the current
     * index, using a default-position projection of 0, and returns that window's media item.
     */
    override fun getCurrentItem(): MediaEntry? {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) return null
        val mediaItem = timeline.getWindow(player.getCurrentIndex(), target as TimelineWindow, 0L).mediaItem
        return mediaItem
    }

    /**
     * Equal positions return at once; otherwise the single-item range from to from+1 is moved so
     * that it starts at to.
     */
    override fun moveItem(from: Int, to: Int) {
        if (from == to) return
        val player = this as PlayerImpl
        player.moveItems(from, from + 1, to)
    }

    /**
     * Only String values are collected. Class literals, enum entries and arrays add nothing, since
     * visitArray returns no visitor.
     */
    override fun visitValue(value: Any?) {
        if (value is String) {
            (target as ArrayList<String>).add(value)
        }
    }

    /**
     * Returns false for an empty timeline, otherwise the current window's isDynamic flag.
     */
    override fun isCurrentItemDynamic(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) return false
        return timeline.getWindow(player.getCurrentIndex(), target as TimelineWindow, 0L).isDynamic
    }

    override fun getLog(): ServiceLog {
        throw NullPointerException()
    }

    /**
     * An empty timeline or an ad runs only the thread check. A live item that is not seekable
     * moves to the next item if one exists and otherwise runs only the thread check. Any other
     * item moves to the next item only when one exists and the position is at most
     * maxPreviousSeekMs; every remaining case restarts the current item at 0. Example: with
     * maxPreviousSeekMs 3000 and a next item, 2000 ms moves on and 5000 ms restarts.
     */
    override fun seekToNext() {
        val player = this as PlayerImpl
        if (player.getTimeline().isEmpty() || player.isPlayingAd()) {
            syncPlayer()
            return
        }
        // canSeekToPrevious holds the result of hasNext(); canSeekBack holds
        // live-and-not-seekable.
        val canSeekToPrevious = hasNext()
        val canSeekBack = isCurrentItemLive() && !isCurrentItemSeekable()
        if (canSeekBack) {
            if (canSeekToPrevious) {
                seekToNextWindow(7)
                return
            }
            syncPlayer()
            return
        }
        if (canSeekToPrevious) {
            val position = player.getCurrentPosition()
            player.verifyThread()
            // verifyThread runs before maxPreviousSeekMs is read, as it does before the other
            // PlayerImpl fields read here.
            if (position <= player.maxPreviousSeekMs) {
                seekToNextWindow(7)
                return
            }
        }
        // seekTo keeps the current index, so this restarts the current item at position 0.
        seekTo(7, 0L)
    }

    /**
     * Passes Int.MAX_VALUE as the insertion index instead of the item count.
     */
    override fun appendItems(items: List<MediaEntry>) {
        val player = this as PlayerImpl
        player.addItems(Int.MAX_VALUE, items)
    }

    /**
     * Default hook for implicitly tagged constructed content in readTagged. It throws, so that
     * case is rejected unless a subclass overrides this.
     */
    open fun rejectImplicitConstructed(constructed: ConstructedObject): Asn1Object {
        throw IllegalStateException("unexpected implicit constructed encoding")
    }

    /**
     * Returns 0 when command 16 is unavailable or either value equals TIME_UNSET, and returns 100
     * for a zero duration. Otherwise the result is now*100/duration, clamped to 0..100. Example:
     * buffered position 30000 with duration 120000 gives 3000000/120000 = 25.
     */
    override fun getBufferedPercentage(): Int {
        if (!isCommandAvailable(16)) return 0
        val player = this as PlayerImpl
        val now = player.getBufferedPosition()
        val duration = player.getDuration()
        if (now == PlayerImpl.TIME_UNSET || duration == PlayerImpl.TIME_UNSET) return 0
        if (duration == 0L) return 100
        // Falls back to dividing the duration when now * 100 saturates.
        val scale = LongMath.saturatedMultiply(now, 100L)
        // In the fallback branch with duration 1000, the result is now/10, the same percentage
        // without forming the large product.
        val scaled = if (scale != Long.MAX_VALUE && scale != Long.MIN_VALUE) {
            scale / duration
        } else {
            now / (duration / 100L)
        }
        // Ints.saturatedCast narrows the Long result to Int before the 0..100 clamp.
        return MediaUtils.clamp(Ints.saturatedCast(scaled), 0, 100)
    }

    override fun getMetrics(): MetricsStore {
        throw NullPointerException()
    }

    /**
     * Default hook for implicitly tagged primitive content; it throws unless a subclass overrides
     * it.
     */
    open fun rejectImplicitPrimitive(primitive: PrimitiveObject): Asn1Object {
        throw IllegalStateException("unexpected implicit primitive encoding")
    }

    /**
     * Replaces the whole playlist with a one-item list.
     */
    override fun setItem(item: MediaEntry) {
        val list = ImmutableList.of(item)
        val player = this as PlayerImpl
        player.setItems(list)
    }

    override fun visitClassLiteral(value: ClassLiteral) {}

    /**
     * When an explicit tag is expected, a non-explicit object throws. When an implicit one is
     * expected, explicitness 1 throws. Explicitness 3 wraps the content in a sequence chosen by
     * sequenceKind and passes it to rejectImplicitConstructed. Explicitness 4 goes to the
     * constructed or the primitive hook by runtime type, and any other value is checked directly.
     * Every result then passes checkInstance.
     */
    open fun readTagged(tagged: TaggedObject, isExplicit: Boolean): Asn1Object {
        Objects.requireNonNull(tagged)
        val type = tagged.explicitness
        val content = tagged.content
        var ret: Asn1Object
        if (isExplicit) {
            if (!tagged.isExplicit()) {
                throw IllegalStateException("object implicit - explicit expected.")
            }
            ret = content.toPrimitive()
            this.checkInstance(ret)
        } else if (1 == type) {
            throw IllegalStateException("object explicit - implicit expected.")
        } else {
            ret = content.toPrimitive()
            when (type) {
                3 -> {
                    // sequenceKind 0 gives a definite sequence; 1 gives an indefinite one with
                    // flag 0, and any other value gives one with flag 1.
                    val sequence: ConstructedObject = when (tagged.sequenceKind) {
                        0 -> DefiniteSequence(ret)
                        1 -> {
                            val indefinite = IndefiniteSequence(ret, 0)
                            // Both indefinite wrappers get cachedLength set to -1 right after
                            // construction.
                            indefinite.cachedLength = -1
                            indefinite
                        }
                        else -> {
                            val indefinite = IndefiniteSequence(ret, 1)
                            indefinite.cachedLength = -1
                            indefinite
                        }
                    }
                    ret = rejectImplicitConstructed(sequence)
                }
                4 -> {
                    if (ret is ConstructedObject) {
                        ret = rejectImplicitConstructed(ret)
                    } else {
                        // Content that is neither constructed nor primitive fails this cast with
                        // ClassCastException.
                        ret = rejectImplicitPrimitive(ret as PrimitiveObject)
                    }
                }
                else -> {
                    this.checkInstance(ret)
                }
            }
        }
        // Runs after every branch, so branches that already called checkInstance check twice. Any
        // value a subclass hook returns must also match the target Class.
        this.checkInstance(ret)
        return ret
    }

    // Tries a no-arg constructor, then the single constructor whose parameters are all optional,
    // then ObjectStreamClass, then sun.misc.Unsafe.
    open fun createInstantiator(type: ClassHandle): Instantiator? {
        val clazz: Class<*> = G1_2.f(type)

        var instantiator: Instantiator? = null
        // The first step wraps a declared no-argument constructor as ReflectiveInstantiator kind
        // 0, making it accessible first if needed. A missing constructor throws
        // NoSuchMethodException, which is swallowed so the next step runs.
        try {
            val constructor = clazz.getDeclaredConstructor()
            if (!constructor.isAccessible) {
                constructor.setAccessible(true)
            }
            instantiator = ReflectiveInstantiator(0, constructor)
        } catch (e: NoSuchMethodException) {
        }

        // A candidate qualifies when it has no parameters or when every parameter reports
        // isOptional. Exactly one qualifier is used; none, or finding a second one, leaves the
        // result null. Example: constructors (x required) and (y optional) pick the second; adding
        // (z optional) makes two qualifiers, so this step gives up.
        if (null == instantiator) {
            val constructors = type.getConstructors()
            val iterator = constructors.iterator()
            var constructor: Any? = null
            var isSpecial = false
            while (true) {
                if (!iterator.hasNext()) {
                    if (isSpecial) {
                        break
                    }
                    constructor = null
                    break
                }

                val candidate = iterator.next()
                val params = (candidate as CallableHandle).getParameters()
                if (!params.isEmpty()) {
                    var hasOptional = true
                    val paramIterator = params.iterator()
                    while (paramIterator.hasNext()) {
                        val param = paramIterator.next()
                        if (!(param as ParameterHandleImpl).isOptional()) {
                            hasOptional = false
                            break
                        }
                    }
                    if (!hasOptional) {
                        continue
                    }
                }
                // isSpecial records that one qualifier has been seen; a second qualifier clears
                // the choice and stops the loop.
                if (!isSpecial) {
                    isSpecial = true
                    constructor = candidate
                } else {
                    constructor = null
                    break
                }
            }
            val defaultConstructor = constructor as CallableHandle?

            if (null != defaultConstructor) {
                instantiator = ReflectiveInstantiator(1, defaultConstructor)
            }
        }

        // Runs only when both constructor steps failed. Any Throwable from the ObjectStreamClass
        // lookup falls back to allocateInstance from sun.misc.Unsafe, reached through its
        // theUnsafe field. If that also fails, the fallback is ReflectiveInstantiator kind 2 on
        // the class. Whichever object results is wrapped in KindAdapter kind 29.
        if (null == instantiator) {
            var fallback: Any?
            val rawClass = G1_2.f(type)
            try {
                val getConstructorId = ObjectStreamClass::class.java
                    .getDeclaredMethod("getConstructorId", Class::class.java)
                    .apply { this.isAccessible = true }
                // The constructor id is requested for Object's class, and StreamClassInstantiator
                // keeps it together with newInstance and the target class.
                val serializable = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java
                    .getDeclaredMethod(
                        "newInstance",
                        Class::class.java,
                        Int::class.javaPrimitiveType
                    )
                    .apply { this.isAccessible = true }
                fallback = StreamClassInstantiator(newInstance, serializable, rawClass)
            } catch (streamError: Throwable) {
                try {
                    // Reached only after the ObjectStreamClass lookup threw.
                    val unsafeClass = Class.forName("sun.misc.Unsafe")
                    val field = unsafeClass.getDeclaredField("theUnsafe").apply {
                        this.isAccessible = true
                    }
                    val unsafe = field.get(null)
                    val allocateInstance = unsafeClass
                        .getMethod("allocateInstance", Class::class.java)
                    fallback = MethodInvoker(allocateInstance, unsafe, rawClass, 20)
                } catch (unsafeError: Throwable) {
                    fallback = ReflectiveInstantiator(2, rawClass)
                }
            }
            instantiator = KindAdapter(29, fallback)
        }

        return instantiator
    }

    /**
     * Passes TIME_UNSET as the position; the same value is used by seekToCurrentDefault and by
     * every item-changing seek in this class.
     */
    override fun seekToDefaultPosition(index: Int) {
        seekInternal(index, PlayerImpl.TIME_UNSET, false)
    }

    /**
     * Returns the special value for an empty timeline; otherwise converts the current window's
     * durationUs with MediaUtils.usToMs.
     */
    override fun getContentDuration(): Long {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) {
            return PlayerImpl.TIME_UNSET
        }
        val window = timeline.getWindow(player.getCurrentIndex(), target as TimelineWindow, 0L)
        val duration = window.durationUs
        return MediaUtils.usToMs(duration)
    }

    /**
     * Asks the timeline for the index before the current one, with repeat mode 1 replaced by 0 and
     * other modes passed through. -1 means there is none, and an empty timeline also gives -1.
     * Example: mode 1 is queried as 0, while mode 2 stays 2.
     */
    open fun hasPrevious(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        val previousIndex = if (timeline.isEmpty()) {
            -1
        } else {
            val windowIndex = player.getCurrentIndex()
            player.verifyThread()
            val mode = player.repeatMode
            val repeatMode = if (mode == 1) 0 else mode
            player.verifyThread()
            timeline.getPreviousIndex(windowIndex, repeatMode, player.shuffleEnabled)
        }
        return previousIndex != -1
    }

    /**
     * Works like hasPrevious but for the following index; seekToNext relies on it.
     */
    open fun hasNext(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        val nextIndex = if (timeline.isEmpty()) {
            -1
        } else {
            val windowIndex = player.getCurrentIndex()
            player.verifyThread()
            val mode = player.repeatMode
            val repeatMode = if (mode == 1) 0 else mode
            player.verifyThread()
            timeline.getNextIndex(windowIndex, repeatMode, player.shuffleEnabled)
        }
        return nextIndex != -1
    }

    /**
     * Runs only the thread check. Seek methods call it in their no-move branches, so those
     * branches still perform the check.
     */
    open fun syncPlayer() {
        val player = this as PlayerImpl
        player.verifyThread()
    }

    /**
     * Returns no visitor, so array-valued arguments are not walked.
     */
    override fun visitArray(name: Identifier): ArrayElementsVisitor? {
        return null
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    /**
     * Uses command code 6, while seekToNext passes 7.
     */
    override fun seekToNextItem() {
        seekToNextWindow(6)
    }

    override fun receiveCommand(view: View, commandName: String, args: ReadableArray) {

    }

    /**
     * Offers the item only while fewer than 20 are queued. At 20 the item is dropped without
     * error; for example, a 21st item is discarded.
     */
    open fun enqueueBounded(source: Poolable) {
        val queue = target as ArrayDeque<Poolable>
        val bound = 20
        val remaining = queue.size < bound
        if (remaining) {
            queue.offer(source)
        }
    }

    /**
     * Re-seeks the current item to the special position value.
     */
    override fun seekToCurrentDefault() {
        val player = this as PlayerImpl
        seekInternal(player.getCurrentIndex(), PlayerImpl.TIME_UNSET, false)
    }

    /**
     * Each writer in the kind-3 settings' writers list is called in list order. Each receives
     * message before tag, the reverse of this method's parameter order.
     */
    open fun notifyLoggers(severity: Severity, tag: String, message: String, throwable: Throwable?) {
        val config = target as LogConfig
        for (logger in config.writers as List<LogWriter>) {
            logger.write(severity, message, tag, throwable)
        }
    }

    /**
     * Kind 13 compares by reference; other kinds use the inherited equals.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            13 == kind -> this === other
            else -> super.equals(other)
        }
    }

    /**
     * Returns false for an empty timeline, otherwise the current window's isSeekable flag.
     */
    override fun isCurrentItemSeekable(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) return false
        return timeline.getWindow(player.getCurrentIndex(), target as TimelineWindow, 0L).isSeekable
    }

    /**
     * Relative put into the buffer from ensureCapacity, which advances its position. Writing past
     * the limit throws BufferOverflowException.
     */
    open fun writeByte(b: Byte) {
        (target as ByteBuffer).put(b)
    }

    /**
     * Allocates a new little-endian buffer only when target is null or smaller than requested;
     * otherwise the existing buffer is reused. clear() runs in both cases, resetting position to 0
     * and limit to capacity without erasing bytes. Example: a 10240-byte buffer asked for 4096 is
     * reused; asked for 20000, it is replaced.
     */
    open fun ensureCapacity(capacity: Int) {
        if (null == (target as ByteBuffer?) || capacity > (target as ByteBuffer).capacity()) {
            target = ByteBuffer.allocate(capacity)
            (target as ByteBuffer).order(ByteOrder.LITTLE_ENDIAN)
        }
        (target as ByteBuffer).clear()
    }

    override fun getAnnotations(): AnnotationSet {
        // A null target makes throwNullParameterError(1) throw IllegalStateException stating that
        // getAnnotations must not return null.
        val annotations = target as AnnotationSet?
        if (annotations == null) {
            throwNullParameterError(1)
            throw NullPointerException()
        }
        return annotations
    }

    override fun getType(): TypeRef {
        // A null target makes throwReceiverNullError(1) throw IllegalStateException stating that
        // getType must not return null.
        val type = target as TypeRef?
        if (type == null) {
            throwReceiverNullError(1)
            throw NullPointerException()
        }
        return type
    }

    override fun getScheduler(): TaskScheduler {
        throw NullPointerException()
    }

    /**
     * With no previous item, only the thread check runs. A previous index equal to the current one
     * re-seeks that item with the repeat flag true; any other index is sought with the flag false,
     * both at the special position.
     */
    override fun seekToPreviousItem() {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        val previousIndex = if (timeline.isEmpty()) {
            -1
        } else {
            val windowIndex = player.getCurrentIndex()
            player.verifyThread()
            val mode = player.repeatMode
            val repeatMode = if (mode == 1) 0 else mode
            player.verifyThread()
            timeline.getPreviousIndex(windowIndex, repeatMode, player.shuffleEnabled)
        }
        if (previousIndex == -1) {
            syncPlayer()
        } else if (previousIndex == player.getCurrentIndex()) {
            seekInternal(player.getCurrentIndex(), PlayerImpl.TIME_UNSET, true)
        } else {
            seekInternal(previousIndex, PlayerImpl.TIME_UNSET, false)
        }
    }

    /**
     * seekInternal receives the current index and the position, so this never changes item.
     */
    open fun seekTo(command: Int, positionMs: Long) {
        val player = this as PlayerImpl
        seekInternal(player.getCurrentIndex(), positionMs, false)
    }

    /**
     * The new position is the current position plus the offset, capped at the duration when the
     * duration is not the special value and floored at 0. Example: 58000 + 15000 with duration
     * 60000 gives 60000; 3000 - 10000 gives 0.
     */
    open fun seekBy(command: Int, offsetMs: Long) {
        val player = this as PlayerImpl
        val now = player.getCurrentPosition()
        val seek = now + offsetMs
        val duration = player.getDuration()
        seekTo(command, Math.max(if (duration != PlayerImpl.TIME_UNSET) Math.min(seek, duration) else seek, 0L))
    }

    /**
     * An empty timeline or an ad runs only the thread check. With a previous item, this repeats
     * seekToPreviousItem's index logic. Without one, a live and dynamic current item goes to the
     * special position and anything else runs only the thread check. Unlike seekToNext, this never
     * reads the playback position.
     */
    override fun seekToPrevious() {
        val player = this as PlayerImpl
        if (player.getTimeline().isEmpty() || player.isPlayingAd()) {
            syncPlayer()
            return
        }
        if (hasPrevious()) {
            val timeline = player.getTimeline()
            val previousIndex = if (timeline.isEmpty()) {
                -1
            } else {
                val windowIndex = player.getCurrentIndex()
                player.verifyThread()
                val mode = player.repeatMode
                val repeatMode = if (mode == 1) 0 else mode
                player.verifyThread()
                timeline.getPreviousIndex(windowIndex, repeatMode, player.shuffleEnabled)
            }
            if (previousIndex == -1) {
                syncPlayer()
            } else if (previousIndex == player.getCurrentIndex()) {
                seekInternal(player.getCurrentIndex(), PlayerImpl.TIME_UNSET, true)
            } else {
                seekInternal(previousIndex, PlayerImpl.TIME_UNSET, false)
            }
            return
        }
        if (isCurrentItemLive() && isCurrentItemDynamic()) {
            seekInternal(player.getCurrentIndex(), PlayerImpl.TIME_UNSET, false)
        } else {
            syncPlayer()
        }
    }

    /**
     * With no next item, only the thread check runs. A next index equal to the current one
     * re-seeks that item with the repeat flag true; any other index is sought with the flag false,
     * both at the special position.
     */
    open fun seekToNextWindow(publicCmd: Int) {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        val nextIndex = if (timeline.isEmpty()) {
            -1
        } else {
            val windowIndex = player.getCurrentIndex()
            player.verifyThread()
            val mode = player.repeatMode
            val repeatMode = if (mode == 1) 0 else mode
            player.verifyThread()
            timeline.getNextIndex(windowIndex, repeatMode, player.shuffleEnabled)
        }
        if (nextIndex == -1) {
            syncPlayer()
        } else if (nextIndex == player.getCurrentIndex()) {
            seekInternal(player.getCurrentIndex(), PlayerImpl.TIME_UNSET, true)
        } else {
            seekInternal(nextIndex, PlayerImpl.TIME_UNSET, false)
        }
    }

    /**
     * The step comes from seekForwardMs, read after the thread check, and seekBy clamps the
     * result.
     */
    override fun seekForward() {
        val player = this as PlayerImpl
        player.verifyThread()
        seekBy(12, player.seekForwardMs)
    }

    /**
     * Preconditions rejects a null, empty or over-512-character URL before anything is stored in
     * the builder's j field. Example: a 600-character URL throws IllegalArgumentException with a
     * message reporting 512 and 600.
     */
    open fun setContentUrl(contentUrl: String) {
        Preconditions.checkNotNull(contentUrl, "Content URL must be non-null.")
        Preconditions.checkNotEmpty(contentUrl, "Content URL must be non-empty.")
        Preconditions.checkArgument(
            contentUrl.length <= 512,
            "Content URL must not exceed %d in length.  Provided length was %d.", 512, contentUrl.length
        )
        (target as a0_2).j = contentUrl
    }

    /**
     * Changes the speed while keeping the current pitch.
     */
    override fun setSpeed(speed: Float) {
        val player = this as PlayerImpl
        val params = player.getSpeedParams()
        val newParams = SpeedParams(speed, params.pitch)
        player.setSpeedParams(newParams)
    }

    /**
     * Clears the builder's k_3 list first, so each call replaces the earlier URLs. Empty or null
     * entries are skipped with one warning each. Example: ["a", "", "b"] stores [a, b] and warns
     * once.
     */
    open fun setNeighboringContentUrls(neighboringContentUrls: ArrayList<String>) {
        val urls = (target as a0_2).k_3 as ArrayList<String>
        urls.clear()
        for (contentUrl in neighboringContentUrls) {
            if (TextUtils.isEmpty(contentUrl)) {
                AdLogger.warn("neighboring content URL should not be null or empty")
            } else {
                urls.add(contentUrl)
            }
        }
    }

    override fun visitEnumEntry(name: Identifier, enumClass: QualifiedId) {

    }

    /**
     * Negates seekBackMs, so seekBy moves backwards and floors the result at 0.
     */
    override fun seekBack() {
        val player = this as PlayerImpl
        player.verifyThread()
        seekBy(11, -player.seekBackMs)
    }

    override fun pause() {
        val player = this as PlayerImpl
        player.setPlayWhenReady(false)
    }

    /**
     * Returns true only when the playback state is 3, playWhenReady is set and the suppression
     * reason is 0.
     */
    override fun isPlaying(): Boolean {
        val player = this as PlayerImpl
        return player.getPlaybackState() == 3 && player.getPlayWhenReady() && player.getSuppressionReason() == 0
    }

    /**
     * Forwards each listed React prop to the kind-10 view manager and ignores unknown names.
     * Missing numbers default per prop: NaN for radii and outline offset and width; 0 for
     * elevation, rotation, translations and zIndex; 1 for opacity and scale. Missing booleans
     * become false. Numbers arrive as Double and are narrowed to Float, and accessibilityState
     * goes to setViewState.
     */
    override fun setProperty(view: View, propName: String, value: Any?) {
        val viewManager = target as BaseViewManager<View, *>
        when (propName) {
            "accessibilityActions" -> viewManager.setAccessibilityActions(view, value as ReadableArray?)
            "accessibilityCollection" -> viewManager.setAccessibilityCollection(view, value as ReadableMap?)
            "accessibilityCollectionItem" -> viewManager.setAccessibilityCollectionItem(view, value as ReadableMap?)
            "accessibilityHint" -> viewManager.setAccessibilityHint(view, value as String?)
            "accessibilityLabel" -> viewManager.setAccessibilityLabel(view, value as String?)
            "accessibilityLabelledBy" -> viewManager.setAccessibilityLabelledBy(view, DynamicFromObject(value))
            "accessibilityLiveRegion" -> viewManager.setAccessibilityLiveRegion(view, value as String?)
            "accessibilityRole" -> viewManager.setAccessibilityRole(view, value as String?)
            "accessibilityState" -> viewManager.setViewState(view, value as ReadableMap?)
            "accessibilityValue" -> viewManager.setAccessibilityValue(view, value as ReadableMap?)
            "backgroundColor" -> viewManager.setBackgroundColor(
                view,
                ColorPropConverter.getColor(value, view.context, 0)
            )
            "borderBottomLeftRadius" -> viewManager.setBorderBottomLeftRadius(
                view,
                (value as Double?)?.toFloat() ?: Float.NaN)
            "borderBottomRightRadius" -> viewManager.setBorderBottomRightRadius(
                view,
                (value as Double?)?.toFloat() ?: Float.NaN)
            "borderRadius" -> viewManager.setBorderRadius(
                view, (value as Double?)?.toFloat() ?: Float.NaN
            )
            "borderTopLeftRadius" -> viewManager.setBorderTopLeftRadius(
                view, (value as Double?)?.toFloat() ?: Float.NaN)
            "borderTopRightRadius" -> viewManager.setBorderTopRightRadius(
                view, (value as Double?)?.toFloat() ?: Float.NaN)
            "boxShadow" -> viewManager.setBoxShadow(view, value as ReadableArray?)
            "elevation" -> viewManager.setElevation(view, (value as Double?)?.toFloat() ?: 0.0f)
            "filter" -> viewManager.setFilter(view, value as ReadableArray?)
            "importantForAccessibility" -> viewManager.setImportantForAccessibility(view, value as String?)
            "mixBlendMode" -> viewManager.setMixBlendMode(view, value as String?)
            "nativeID" -> viewManager.setNativeId(view, value as String?)
            "onClick" -> viewManager.setClick(view, (value as Boolean?) ?: false)
            "onClickCapture" -> viewManager.setClickCapture(view, (value as Boolean?) ?: false)
            "onPointerEnter" -> viewManager.setPointerEnter(view, (value as Boolean?) ?: false)
            "onPointerEnterCapture" -> viewManager.setPointerEnterCapture(view, (value as Boolean?) ?: false)
            "onPointerLeave" -> viewManager.setPointerLeave(view, (value as Boolean?) ?: false)
            "onPointerLeaveCapture" -> viewManager.setPointerLeaveCapture(view, (value as Boolean?) ?: false)
            "onPointerMove" -> viewManager.setPointerMove(view, (value as Boolean?) ?: false)
            "onPointerMoveCapture" -> viewManager.setPointerMoveCapture(view, (value as Boolean?) ?: false)
            "onPointerOut" -> viewManager.setPointerOut(view, (value as Boolean?) ?: false)
            "onPointerOutCapture" -> viewManager.setPointerOutCapture(view, (value as Boolean?) ?: false)
            "onPointerOver" -> viewManager.setPointerOver(view, (value as Boolean?) ?: false)
            "onPointerOverCapture" -> viewManager.setPointerOverCapture(view, (value as Boolean?) ?: false)
            "opacity" -> viewManager.setOpacity(view, (value as Double?)?.toFloat() ?: 1.0f)
            "outlineColor" -> viewManager.setOutlineColor(view, value as Int?)
            "outlineOffset" -> viewManager.setOutlineOffset(
                view, (value as Double?)?.toFloat() ?: Float.NaN)
            "outlineStyle" -> viewManager.setOutlineStyle(view, value as String?)
            "outlineWidth" -> viewManager.setOutlineWidth(
                view, (value as Double?)?.toFloat() ?: Float.NaN)
            "renderToHardwareTextureAndroid" -> viewManager.setRenderToHardwareTexture(view, (value as Boolean?) ?: false)
            "role" -> viewManager.setRole(view, value as String?)
            "rotation" -> viewManager.setRotation(view, (value as Double?)?.toFloat() ?: 0.0f)
            "scaleX" -> viewManager.setScaleX(view, (value as Double?)?.toFloat() ?: 1.0f)
            "scaleY" -> viewManager.setScaleY(view, (value as Double?)?.toFloat() ?: 1.0f)
            "screenReaderFocusable" -> viewManager.setScreenReaderFocusable(view, (value as Boolean?) ?: false)
            "shadowColor" -> viewManager.setShadowColor(
                view,
                ColorPropConverter.getColor(value, view.context, 0)
            )
            "testID" -> viewManager.setTestId(view, value as String?)
            "transform" -> viewManager.setTransform(view, value as ReadableArray?)
            "transformOrigin" -> viewManager.setTransformOrigin(view, value as ReadableArray?)
            "translateX" -> viewManager.setTranslateX(view, (value as Double?)?.toFloat() ?: 0.0f)
            "translateY" -> viewManager.setTranslateY(view, (value as Double?)?.toFloat() ?: 0.0f)
            "zIndex" -> viewManager.setZIndex(view, (value as Double?)?.toFloat() ?: 0.0f)
        }
    }

    open fun createAdRequest(): PendingTask {
        return Af_2.a.b(target as TaskRunnable)
    }

    /**
     * Hands the collected strings to applyKeywords as an array, in the order they were visited.
     */
    override fun visitEnd() {
        applyKeywords((target as ArrayList<String>).toTypedArray())
    }

    /**
     * Calls release on the ServiceHost's scheduler only after ServiceHost.checkInitialized has
     * been called on it.
     */
    open fun releasePlayer() {
        val host = (target as ServiceHost)
        val player = host.scheduler
        ServiceHost.checkInitialized(player)
        player.release()
    }

    /**
     * Replaces the playlist with one item, starting at index 0 at startPositionMs.
     */
    override fun setItemWithPosition(item: MediaEntry, startPositionMs: Long) {
        val list = ImmutableList.of(item)
        val player = this as PlayerImpl
        player.setItemsFrom(list, 0, startPositionMs)
    }

    /**
     * Returns the JSON text for kind 9 and the inherited string for every other kind.
     */
    override fun toString(): String {
        return when {
            9 == kind -> {
                (target as JSONObject).toString()
            }
            else -> super.toString()
        }
    }

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Returns false for an empty timeline, otherwise whether the current window reports live.
     */
    override fun isCurrentItemLive(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) return false
        return timeline.getWindow(player.getCurrentIndex(), target as TimelineWindow, 0L).isLive()
    }

    /**
     * Removes the single-item range index to index+1.
     */
    override fun removeItem(index: Int) {
        val player = this as PlayerImpl
        player.removeItems(index, index + 1)
    }

    /**
     * Has the same effect as setItem.
     */
    override fun replaceWithItem(item: MediaEntry) {
        val list = ImmutableList.of(item)
        val player = this as PlayerImpl
        player.setItems(list)
    }

    override fun play() {
        val player = this as PlayerImpl
        player.setPlayWhenReady(true)
    }

    /**
     * The live offset is MediaUtils.nowMs(epochOffsetMs) minus windowStartTimeMs minus the content
     * position, all read after the scratch window is filled. An empty timeline, or a window start
     * equal to the special value, returns that special value. Example: now 1000000, start 940000
     * and content position 50000 give 10000.
     */
    override fun getLiveOffset(): Long {
        val scratchWindow = target as TimelineWindow
        val player = this as PlayerImpl
        val timeline = player.getTimeline()
        if (timeline.isEmpty()) return PlayerImpl.TIME_UNSET
        val window = timeline.getWindow(player.getCurrentIndex(), scratchWindow, 0L)
        val start = window.windowStartTimeMs
        if (start == PlayerImpl.TIME_UNSET) return PlayerImpl.TIME_UNSET
        return MediaUtils.nowMs(scratchWindow.epochOffsetMs) - scratchWindow.windowStartTimeMs - player.getContentPosition()
    }

    companion object {

        /**
         * Starts from the tree's document id and switches to the document id when the URI also
         * names a document. It then builds a document URI under the tree. A null id throws
         * IllegalArgumentException and a null built URI throws NullPointerException, both quoting
         * the URI.
         */
        @JvmStatic
        fun fromTreeUri(context: ReactApplicationContext, uri: Uri): TreeDocumentFile {
            var documentId: String? = DocumentsContract.getTreeDocumentId(uri)
            if (DocumentsContract.isDocumentUri(context, uri)) {
                documentId = DocumentsContract.getDocumentId(uri)
            }
            if (documentId == null) {
                throw IllegalArgumentException(Concat.prefix(uri, "Could not get document ID from Uri: "))
            }
            val documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId)
                ?: throw NullPointerException(Concat.prefix(uri, "Failed to build documentUri from a tree: "))
            return TreeDocumentFile(null, context, documentUri)
        }

        /**
         * Always throws. Types 1 and 2 throw IllegalStateException stating that getType or
         * getOriginal must not return null. Any other type throws IllegalArgumentException stating
         * that the receiverType parameter of <init> must not be null, formatted from three
         * arguments.
         */
        @JvmStatic
        fun throwReceiverNullError(type: Int) {
            val deflt = 1 == type || 2 == type
            val format = if (deflt) "@NotNull method %s.%s must not return null" else "Argument for @NotNull parameter '%s' of %s.%s must not be null"

            val args = arrayOfNulls<Any>(if (deflt) 2 else 3)
            if (deflt) {
                args[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
            } else {
                args[0] = "receiverType"
            }

            when (type) {
                1 -> args[1] = "getType"
                2 -> args[1] = "getOriginal"
                else -> args[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
            }

            if (!deflt) {
                args[2] = "<init>"
            }
            val exception = String.format(format, *args)
            if (deflt) {
                throw IllegalStateException(exception)
            }
            throw IllegalArgumentException(exception)
        }

        /**
         * Always throws. Type 1 throws IllegalStateException stating that getAnnotations must not
         * return null. Any other type throws IllegalArgumentException stating that the annotations
         * parameter of <init> must not be null.
         */
        @JvmStatic
        fun throwNullParameterError(type: Int) {
            val deflt = 1 == type
            val format = if (deflt) "@NotNull method %s.%s must not return null" else "Argument for @NotNull parameter '%s' of %s.%s must not be null"

            val args = arrayOfNulls<Any>(if (deflt) 2 else 3)
            if (deflt) {
                args[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            } else {
                args[0] = "annotations"
            }

            if (deflt) {
                args[1] = "getAnnotations"
            } else {
                args[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            }

            if (!deflt) {
                args[2] = "<init>"
            }
            val exception = String.format(format, *args)
            if (deflt) {
                throw IllegalStateException(exception)
            }
            throw IllegalArgumentException(exception)
        }
    }

}
