/*
 * An update log entry: its message, error code, type, duration and the update and asset it is about.
 */
package app.common

import app.errors.ErrorCode
import app.logging.LogType

class LogEntries(
    val message: String,
    val code: ErrorCode,
    val type: LogType,
    val duration: Long?,
    val updateId: String?,
    val assetId: String?,
    val timestamp: Long = System.currentTimeMillis(),
) {
    companion object {
        fun create(message: String, code: ErrorCode, type: LogType, duration: Long?, updateId: String?, assetId: String?) =
            LogEntries(message, code, type, duration, updateId, assetId)
    }
}
