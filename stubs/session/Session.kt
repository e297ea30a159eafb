// Stand-in for a minified media session's connection, messages and reply plumbing; and the controller and session cores, their commands and the wrapped player.
package session

import flow.Key
import media.MediaState
import media.Payload

class Caller(val name: String)

fun interface Message {
    fun update(state: MediaState)
}

fun interface Forwarder {
    fun forward(message: Message, caller: Caller)
}

fun interface RemoteClient {
    fun send(index: Int, payload: Payload)
}

fun interface Listener {
    fun writeResult(client: RemoteClient, i: Int)
}

fun interface Operation {
    fun process(session: Connection, caller: Caller, i: Int): Any?
}

class ReplyOptions(val flags: Int)

class Reply(val caller: Caller, val sequence: Int, val options: ReplyOptions)

class Connection(val message: Message, private val values: Map<Key, Any?>) {
    var closed = false
    val replies = ArrayList<Reply>()

    fun isClosed(): Boolean = closed

    fun lookup(caller: Caller, key: Key): Any? = values[key]
}

object Replies {
    fun reply(session: Connection, caller: Caller, sequence: Int, options: ReplyOptions) {
        session.replies.add(Reply(caller, sequence, options))
    }
}

class CommandResult(val resultCode: Int)

class ControllerDetails(val packageName: String)

class SurfaceHandle(val surface: android.view.Surface)

class PlayerCommandAction

class SessionCommandAction

fun interface PlayerAction {
    fun perform(player: WrappedPlayer)
}

interface ControllerAction {
    fun onRemoveQueueItem2(controller: ControllerDetails)
}

interface ControllerResultAction {
    fun chainRequest(session: SessionCore, controller: ControllerDetails, index: Int): Any
}

/** The session a controller talks to, and the details it was notified of. */
class SessionCore(private val released: Boolean) {
    val notified = mutableListOf<ControllerDetails>()

    fun isReleased(): Boolean = released

    fun notifyController(details: ControllerDetails, fromMediaSession: Boolean) {
        notified += details
    }
}

class PlayerInfo(val trackGroups: Map<Any, common.TrackGroupInfo>)

class ControllerCore(session: SessionCore?, trackGroups: Map<Any, common.TrackGroupInfo>) {
    val sessionRef = java.lang.ref.WeakReference(session)
    val playerInfo = PlayerInfo(trackGroups)
    var videoSurface: SurfaceHandle? = null
}

/** A player over a list of media ids, with its available commands, track parameters and video surface. */
class WrappedPlayer(mediaIds: List<String?>) {
    val mediaIds = mediaIds.toMutableList()
    val availableCommands = HashSet<Int>((1..35).toList())
    var parameters: common.TrackParameters? = null
    var surface: SurfaceHandle? = null

    fun setTrackParameters(parameters: common.TrackParameters) {
        this.parameters = parameters
    }

    fun setVideoSurface(surface: SurfaceHandle?) {
        this.surface = surface
    }

    fun isCommandAvailable(command: Int): Boolean = command in availableCommands

    fun currentTimeline() = common.PlaybackTimeline(mediaIds.map { common.MediaItem(it) })

    fun removeMediaItem(index: Int) {
        mediaIds.removeAt(index)
    }
}

class SessionImpl(val player: WrappedPlayer)

class LegacySessionStub(val sessionImpl: SessionImpl)
