// Stand-in for the data transport runtime (a send service): keeps what it is given to send instead of uploading it.
package com.google.android.datatransport.runtime

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import com.google.android.datatransport.TransportFactory

class TransportFactoryImpl : TransportFactory {
    // One record per scheduled event: the transport's name and encoding, the event and its encoded bytes.
    class Sent(val name: String, val encoding: Encoding, val event: Event<*>, val bytes: ByteArray)

    val sent = mutableListOf<Sent>()

    // Gives a transport of the named stream that encodes each event's payload with the transformer.
    fun <T> a(name: String, encoding: Encoding, transformer: (T) -> ByteArray): Transport<T> =
        object : Transport<T> {
            override fun schedule(event: Event<T>, callback: (Exception?) -> Unit) {
                sent.add(Sent(name, encoding, event, transformer(event.payload)))
            }
        }
}
