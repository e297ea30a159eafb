// Stand-in for a minified media session's connection, messages and reply plumbing.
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
