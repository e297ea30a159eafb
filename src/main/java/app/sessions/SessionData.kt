/*
 * The session data that the session store keeps: the current session's details, when the app went
 * to the background and the data of its processes; and the generator of new sessions.
 */
package app.sessions

import java.util.UUID

data class SessionDetails(val sessionId: String, val firstSessionId: String, val sessionIndex: Int, val timestampMillis: Long)

/** Makes sessions: a new one keeps the first session id of the one it follows, one index further. */
class SessionGenerator(private val clock: () -> Long = System::currentTimeMillis) {
    fun generateNewSession(currentSession: SessionDetails?): SessionDetails {
        val id = UUID.randomUUID().toString().replace("-", "")
        return SessionDetails(id, currentSession?.firstSessionId ?: id, (currentSession?.sessionIndex ?: -1) + 1, clock())
    }
}

internal data class SessionData(val sessionDetails: SessionDetails, val backgroundTime: Time?, val processDataMap: Map<String, String>?)

class SessionDataSerializer(val sessionGenerator: SessionGenerator)
