// Stand-in for the updates library's log entry, written as one JSON object, and its error codes.
package updatelog

import org.json.JSONArray
import org.json.JSONObject

enum class UpdatesErrorCode(val value: String) {
    None("None"),
    NoUpdatesAvailable("NoUpdatesAvailable"),
    Unknown("Unknown"),
}

class UpdatesLogEntry(
    val timestamp: Long,
    val message: String,
    val code: String,
    val level: String,
    val duration: Long?,
    val updateId: String?,
    val assetId: String?,
    val stacktrace: List<String>?,
) {
    /** Leaves out the fields that are null. */
    fun asString(): String = JSONObject().apply {
        put("timestamp", timestamp)
        put("message", message)
        put("code", code)
        put("level", level)
        duration?.let { put("duration", it) }
        updateId?.let { put("updateId", it) }
        assetId?.let { put("assetId", it) }
        stacktrace?.let { put("stacktrace", JSONArray(it)) }
    }.toString()
}
