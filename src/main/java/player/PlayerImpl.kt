/*
 * The media holder the app makes: a playlist player whose timeline queries fill the kind-18
 * scratch window, and, through its other constructors, the holder of each other kind. Calls must
 * come from the thread that made it. Positions are in milliseconds; an unset position starts an
 * item at 0.
 */
package player

import analytics.ServiceHost
import android.net.Uri
import annotations.AnnotationSet
import app.media.ObjectHolder
import caching.CacheConfig
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.BaseViewManager
import logs.LogConfig
import org.json.JSONObject
import playback.MediaEntry
import playback.SpeedParams
import playback.Timeline
import props.SourceDescriptor
import sources.SourceSpec
import types.TypeRef

/**
 * Keeps the playlist in items, with currentIndex and positionMs as the play point. The add,
 * remove, replace and move calls go through edit, and setItems goes through setItemsFrom; both
 * call verifyThread before changing anything.
 */
class PlayerImpl : ObjectHolder {
    constructor(kind: Int) : super(kind)
    constructor(host: ServiceHost) : super(host)
    constructor(json: JSONObject) : super(json)
    constructor(config: LogConfig) : super(config)
    constructor(annotations: AnnotationSet?) : super(annotations)
    constructor(type: TypeRef?) : super(type)
    constructor(viewManager: BaseViewManager<*, *>) : super(viewManager)

    /**
     * Property initializers run inside every constructor, so this records whichever thread built
     * the instance, including one made by copy.
     */
    private val applicationThread = Thread.currentThread()
    private val items = ArrayList<MediaEntry>()
    private var currentIndex = 0
    private var positionMs = 0L
    private var speedParams = SpeedParams(1f, 1f)
    private var playWhenReady = false
    private var playbackState = 1
    private var adUnit: String? = null
    private var tag: String? = null
    var bufferedPositionMs = 0L
    var repeatMode = 0
    var shuffleEnabled = false
    var seekForwardMs = 15000L
    var seekBackMs = 5000L
    var maxPreviousSeekMs = 3000L
    var muted = false
    /**
     * Starts with each integer from 1 to 35, 35 entries in all.
     */
    val availableCommands = HashSet<Int>((1..35).toList())
    /**
     * Only applyKeywords sets this, and it stores a list copy of the array it is given.
     */
    var keywords: List<String> = emptyList()
        private set

    /**
     * Throws IllegalStateException when the caller is not the constructing thread.
     * setPlayWhenReady, edit, setItemsFrom and seekInternal call it; the getters do not.
     */
    fun verifyThread() {
        check(Thread.currentThread() == applicationThread) { "Player is accessed on the wrong thread" }
    }

    /**
     * items.toList() hands Timeline a snapshot, so later playlist edits do not change a timeline
     * that was already returned.
     */
    fun getTimeline(): Timeline = Timeline(items.toList())

    fun getCurrentIndex(): Int = currentIndex

    fun getCurrentPosition(): Long = positionMs

    fun getContentPosition(): Long = positionMs

    fun getBufferedPosition(): Long = bufferedPositionMs

    /**
     * Items hold durations in microseconds, and integer division turns them into milliseconds:
     * 2_500_000 us gives 2500 ms, and 1_999 us gives 1 ms. The result is TIME_UNSET when there is
     * no current item or its duration is TIME_UNSET.
     */
    fun getDuration(): Long {
        val durationUs = items.getOrNull(currentIndex)?.durationUs ?: return TIME_UNSET
        return if (durationUs == TIME_UNSET) TIME_UNSET else durationUs / 1000
    }

    fun isPlayingAd(): Boolean = false

    fun getSpeedParams(): SpeedParams = speedParams

    fun setSpeedParams(params: SpeedParams) {
        speedParams = params
    }

    fun getPlayWhenReady(): Boolean = playWhenReady

    fun setPlayWhenReady(playWhenReady: Boolean) {
        verifyThread()
        this.playWhenReady = playWhenReady
    }

    fun getPlaybackState(): Int = playbackState

    fun getSuppressionReason(): Int = 0

    /** Changes the playlist, keeping the current item current where it stays in the list. */
    private fun edit(change: MutableList<MediaEntry>.() -> Unit) {
        verifyThread()
        // Looked up again with indexOf after the change, so the current entry stays current
        // wherever it ends up. For example, inserting two entries before index 1 makes it index 3.
        // This is null when the list was empty.
        val current = items.getOrNull(currentIndex)
        items.change()
        val index = items.indexOf(current)
        // The current entry is gone, or there never was one, so playback restarts at position 0.
        if (index < 0) positionMs = 0
        // When the current entry is gone, the old index is clamped into the new list. Index 4
        // after trimming to 3 entries gives 2. An empty list gives minOf(x, -1) = -1, which is
        // raised to 0.
        currentIndex = if (index >= 0) index else minOf(currentIndex, items.size - 1).coerceAtLeast(0)
    }

    /**
     * An index past the end is clamped to size, so the entries are appended.
     */
    fun addItems(index: Int, list: List<MediaEntry>) = edit { addAll(minOf(index, size), list) }

    /**
     * Both ends are clamped to size. With 3 entries, removeItems(2, 10) removes only entry 2.
     */
    fun removeItems(from: Int, to: Int) = edit { subList(minOf(from, size), minOf(to, size)).clear() }

    /**
     * The new entries go in at the same clamped start the cleared range began at.
     */
    fun replaceItems(from: Int, to: Int, list: List<MediaEntry>) = edit {
        subList(minOf(from, size), minOf(to, size)).clear()
        addAll(minOf(from, size), list)
    }

    /**
     * newIndex counts against the list after the moved entries are taken out. For [A,B,C,D],
     * moveItems(0, 2, 1) lifts [A,B], leaves [C,D] and gives [C,A,B,D].
     */
    fun moveItems(from: Int, to: Int, newIndex: Int) = edit {
        val moved = subList(from, to).toList()
        subList(from, to).clear()
        addAll(minOf(newIndex, size), moved)
    }

    /**
     * Passing TIME_UNSET makes setItemsFrom start at index 0, position 0.
     */
    fun setItems(list: List<MediaEntry>) = setItemsFrom(list, 0, TIME_UNSET)

    /**
     * Replaces the whole list and takes index as given. Unlike edit, it does not look for the
     * previous current entry.
     */
    fun setItemsFrom(list: List<MediaEntry>, index: Int, startPositionMs: Long) {
        verifyThread()
        items.clear()
        items.addAll(list)
        currentIndex = index
        positionMs = if (startPositionMs == TIME_UNSET) 0 else startPositionMs
    }

    /**
     * An index outside the list is ignored, leaving both currentIndex and positionMs unchanged.
     */
    override fun seekInternal(index: Int, positionMs: Long, repeatCurrent: Boolean) {
        verifyThread()
        if (index < 0 || index >= items.size) return
        currentIndex = index
        this.positionMs = if (positionMs == TIME_UNSET) 0 else positionMs
    }

    /**
     * The source URI's string becomes the mediaId of the only entry. playbackState is set after
     * setItems, so it is 3 once the list is in place.
     */
    override fun prepareSource(mediaSource: SourceSpec) {
        setItems(listOf(MediaEntry(mediaSource.uri.toString())))
        playbackState = 3
    }

    /**
     * false when there is no current entry.
     */
    override fun isLive(): Boolean = items.getOrNull(currentIndex)?.live ?: false

    override fun isEnded(): Boolean = playbackState == 4

    /**
     * Reads the "uri" key as a String; a missing key gives a null Uri.
     */
    override fun createMediaSourceFromProps(source: Map<*, *>, cache: CacheConfig, allowingCellular: Boolean) =
        SourceDescriptor((source["uri"] as String?)?.let(Uri::parse), cache, allowingCellular)

    override fun createMediaSourceFromMap(source: ReadableMap, cache: CacheConfig, allowingCellular: Boolean) =
        SourceDescriptor(source.getString("uri")?.let(Uri::parse), cache, allowingCellular)

    /**
     * The copy carries only kind, target, adUnit and tag. Its playlist, position and playback
     * fields start fresh, and its applicationThread is the thread that calls copy.
     */
    override fun copy(): ObjectHolder = PlayerImpl(kind).also {
        it.target = target
        it.adUnit = adUnit
        it.tag = tag
    }

    /**
     * Works on a copy, so this holder's adUnit stays as it was.
     */
    override fun withAdUnit(adUnit: String): ObjectHolder = (copy() as PlayerImpl).also { it.adUnit = adUnit }

    override fun withAdUnitAndTag(adUnit: String, tag: String): ObjectHolder = (copy() as PlayerImpl).also {
        it.adUnit = adUnit
        it.tag = tag
    }

    override fun isMuted(): Boolean = muted

    override fun isLoaded(): Boolean = items.isNotEmpty()

    override fun getAdUnit(): String? = adUnit

    override fun getTag(): String? = tag

    /**
     * Guesses the type from the current mediaId treated as a file name. With no current entry, or
     * a name the guess cannot place, the result is "application/octet-stream".
     */
    override fun getContentType(): String =
        java.net.URLConnection.guessContentTypeFromName(items.getOrNull(currentIndex)?.mediaId ?: "") ?: "application/octet-stream"

    /**
     * Uri.EMPTY when there is no current entry.
     */
    override fun getContentUri(): Uri = items.getOrNull(currentIndex)?.let { Uri.parse(it.mediaId) } ?: Uri.EMPTY

    override fun isRepeating(): Boolean = repeatMode != 0

    /**
     * true for any playbackState other than its starting value 1.
     */
    override fun isPrepared(): Boolean = playbackState != 1

    override fun getMediaDuration(): Long = getDuration()

    override fun getPosition(): Long = positionMs

    override fun getChildren(): Array<ObjectHolder> = emptyArray()

    override fun applyKeywords(keywords: Array<String>) {
        this.keywords = keywords.toList()
    }

    /**
     * Empties the playlist and sets playbackState back to 1. currentIndex and positionMs keep
     * their values.
     */
    override fun releaseResources() {
        items.clear()
        playbackState = 1
    }

    companion object {
        /**
         * Marks an unset time or position. setItemsFrom and seekInternal turn it into 0, and
         * getDuration passes it through.
         */
        const val TIME_UNSET = -9223372036854775807L
    }
}
