/*
 * Sends each session event to the data transport. Every publish call builds a JSON-encoded
 * transport that uses this class's encoder, then schedules the event at default priority with a
 * drop callback that does nothing.
 */
package app.sessions

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Priority
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.runtime.TransportFactoryImpl
import com.google.firebase.inject.Provider
import java.nio.charset.Charset

/** Publishes a [SessionEvent] through the data transport */
internal class SessionEventPublisher(
  private val transportFactoryProvider: Provider<TransportFactory>
) {
  /** Publish a [SessionEvent] through the data transport */
  fun publish(sessionEvent: SessionEvent) {
    // The provider's factory must be a TransportFactoryImpl, or this cast throws
    // ClassCastException. The transport is built again on each call rather than kept.
    val transport =
      (transportFactoryProvider
        .get() as TransportFactoryImpl)
        .a(
          "FIREBASE_APPQUALITY_SESSION",
          Encoding("json"),
          ::encode,
        )
    transport.schedule(
      Event(sessionEvent, Priority.DEFAULT, null),
      ::onEventDropped,
    )
  }

  /**
   * The payload is the event's toString output as UTF-8 bytes, so the text form of SessionEvent
   * decides what gets sent.
   */
  private fun encode(event: SessionEvent): ByteArray =
    event.toString().toByteArray(Charset.forName("UTF-8"))

  /**
   * A dropped event's exception, possibly null, is discarded without logging.
   */
  private fun onEventDropped(throwable: Exception?): Unit = Unit
}
