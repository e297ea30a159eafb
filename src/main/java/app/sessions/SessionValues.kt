@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.sessions

import kotlinx.serialization.internal.throwMissingFieldException

/** Whether a kind of data collection is on */
internal enum class DataCollectionState { UNKNOWN, ENABLED, DISABLED }

/** A session event; its text form is what the publisher sends */
internal data class SessionEvent(val sessionId: String, val dataCollectionStatus: DataCollectionStatus)

/** A time in milliseconds; microseconds and seconds default to what the milliseconds imply */
internal data class Time(
  val milliseconds: Long,
  val microseconds: Long = milliseconds * 1000,
  val seconds: Long = milliseconds / 1000,
) {
  /** Built by [TimeSerializer]: bits 0x1, 0x2 and 0x4 tell which of ms, us and seconds were read */
  constructor(bitField: Int, ms: Long, us: Long, seconds: Long) : this(
    ms.also { if (bitField and 0x1 == 0) throwMissingFieldException(bitField, 0x1, TimeSerializer.descriptor) },
    if (bitField and 0x2 == 0) ms * 1000 else us,
    if (bitField and 0x4 == 0) ms / 1000 else seconds,
  )
}
