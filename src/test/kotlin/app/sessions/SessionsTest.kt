/*
 * Covers publishing a session event through a transport, and the custom TimeSerializer for Time
 * values. MapEncoder and MapDecoder are minimal kotlinx.serialization formats that keep only long
 * elements in a map keyed by name. That lets the tests see exactly which elements TimeSerializer
 * writes and how it fills in those it does not find. The round-trip check feeds encode output
 * straight into the decoder, so both helpers must agree on element names.
 */
package app.sessions

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportFactoryImpl
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SessionsTest {
  /** Writes a structure's long elements into a map by name */
  private class MapEncoder(private val defaults: Boolean) : AbstractEncoder() {
    val values = linkedMapOf<String, Long>()
    /**
     * Name announced by the last encodeElement call, used as the key by the following encodeLong.
     */
    private var name = ""
    override val serializersModule = EmptySerializersModule()
    /**
     * Returning the flag lets a test force elements that equal their defaults to be written.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int) = defaults
    override fun encodeElement(descriptor: SerialDescriptor, index: Int) = true.also { name = descriptor.getElementName(index) }
    override fun encodeLong(value: Long) { values[name] = value }
  }

  /** Reads a structure's long elements from a map by name */
  private class MapDecoder(private val values: Map<String, Long>) : AbstractDecoder() {
    /**
     * Position where the next decodeElementIndex call resumes scanning; elements absent from the
     * map are skipped.
     */
    private var index = 0
    private var name = ""
    override val serializersModule = EmptySerializersModule()
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
      while (index < descriptor.elementsCount) {
        name = descriptor.getElementName(index)
        // Returns the found index and moves past it, so each element is reported at most once
        // before DECODE_DONE.
        if (name in values) return index++
        index++
      }
      return CompositeDecoder.DECODE_DONE
    }
    override fun decodeLong() = values.getValue(name)
  }

  private fun encode(time: Time, defaults: Boolean = false) =
    MapEncoder(defaults).also { TimeSerializer.serialize(it, time) }.values

  @Test fun publishSendsTheEventsTextAtDefaultPriority() {
    val factory = TransportFactoryImpl()
    val event = SessionEvent("s1", DataCollectionStatus(DataCollectionState.ENABLED, DataCollectionState.DISABLED, 0.5))
    // The supplier returns the fake factory, whose sent list captures what the transport delivers.
    SessionEventPublisher { factory }.publish(event)
    val sent = factory.sent.single()
    assertEquals("FIREBASE_APPQUALITY_SESSION", sent.name)
    assertEquals("json", sent.encoding.name)
    assertSame(event, sent.event.payload)
    assertEquals(Priority.DEFAULT, sent.event.priority)
    // Data collection status as the event carries it: each state and the sampling rate.
    assertEquals(
      "SessionEvent(sessionId=s1, dataCollectionStatus=DataCollectionStatus(performance=ENABLED, " +
        "crashlytics=DISABLED, sessionSamplingRate=0.5))",
      String(sent.bytes, Charsets.UTF_8),
    )
  }

  @Test fun timeWritesOnlyWhatMillisecondsDoNotImply() {
    // 1999 ms alone is written as ms only. 1500123 us and 2 seconds differ from what 1500 ms
    // implies (1500000 and 1), so both are written.
    assertEquals(mapOf("ms" to 1999L), encode(Time(1999L)))
    assertEquals(mapOf("ms" to 1500L, "us" to 1500123L, "seconds" to 2L), encode(Time(1500L, 1500123L, 2L)))
    // With defaults forced, 1500 ms also writes the implied us 1500000 and seconds 1.
    assertEquals(mapOf("ms" to 1500L, "us" to 1500000L, "seconds" to 1L), encode(Time(1500L), defaults = true))
  }

  @Test fun timeReadsBackWithOrWithoutOptionalElements() {
    val time = Time(1500L, 1500123L, 2L)
    assertEquals(time, TimeSerializer.deserialize(MapDecoder(encode(time))))
    // Missing elements are derived on read: 1999 ms gives 1999000 us and 1 second, with whole
    // seconds truncated.
    assertEquals(Time(1999L, 1999000L, 1L), TimeSerializer.deserialize(MapDecoder(mapOf("ms" to 1999L))))
  }

  /**
   * ms is the one required element, so a map holding only us raises MissingFieldException.
   */
  @Test(expected = MissingFieldException::class)
  fun timeWithoutMillisecondsFails() {
    TimeSerializer.deserialize(MapDecoder(mapOf("us" to 5L)))
  }
}
