/*
 * Writes and reads a time value as a structure with a required "ms" element and optional "us" and
 * "seconds" elements. When serializing, an optional element is left out if ms already implies it,
 * unless the format asks for defaults. When deserializing, the code loops over element indices,
 * notes in a bit mask which ones arrived, and passes that mask with the three longs to the Time
 * constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.sessions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TimeSerializer : GeneratedSerializer<Time> {
  override val descriptor = PluginGeneratedSerialDescriptor("com.google.firebase.sessions.Time", this, 3).apply {
    addElement("ms", isOptional = false)
    addElement("us", isOptional = true)
    addElement("seconds", isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: Time) =
    encoder.beginStructure(descriptor).run {
      val ms = value.milliseconds
      val seconds = value.seconds
      val microseconds = value.microseconds
      encodeLongElement(descriptor, 0, ms)
      // Microseconds are written only when they differ from ms times 1000. For example, ms = 1500
      // and us = 1500000 skips the element, while us = 1500123 writes it.
      if (shouldEncodeElementDefault(descriptor, 1) || microseconds != ms * 1000) {
        encodeLongElement(descriptor, 1, microseconds)
      }
      // ms / 1000 truncates, so ms = 1999 gives 1. A seconds value of 1 is then skipped and a
      // value of 2 is written.
      if (shouldEncodeElementDefault(descriptor, 2) || seconds != ms / 1000) {
        encodeLongElement(descriptor, 2, seconds)
      }
      endStructure(descriptor)
    }

  override fun deserialize(decoder: Decoder): Time {
    var ms = 0L
    var us = 0L
    var seconds = 0L
    // Bits 0x1, 0x2 and 0x4 mark ms, us and seconds as present. An absent element leaves its bit
    // clear and its value at 0.
    var bitField = 0
    decoder.beginStructure(descriptor).apply {
      var decoding = true
      while (decoding) {
        // DECODE_DONE ends the loop. Any index other than DECODE_DONE, 0, 1 or 2 throws
        // UnknownFieldException.
        when (val index = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            ms = decodeLongElement(descriptor, 0)
            bitField = bitField or 0x1
          }
          1 -> {
            us = decodeLongElement(descriptor, 1)
            bitField = bitField or 0x2
          }
          2 -> {
            seconds = decodeLongElement(descriptor, 2)
            bitField = bitField or 0x4
          }
          else -> throw UnknownFieldException(index)
        }
      }
      endStructure(descriptor)
    }
    return Time(bitField, ms, us, seconds)
  }

  override fun childSerializers() = arrayOf<KSerializer<*>>(LongSerializer, LongSerializer, LongSerializer)
}
