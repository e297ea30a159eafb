// Stand-in for Google's data transport API (a send service): events, priorities and encodings.
package com.google.android.datatransport

data class Encoding(val name: String)

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }

data class Event<T>(val payload: T, val priority: Priority, val productData: Any?)

interface TransportFactory

interface Transport<T> {
    fun schedule(event: Event<T>, callback: (Exception?) -> Unit)
}
