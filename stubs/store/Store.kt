// Stand-in for minified stores of values and state kept by libraries, an event store over SQLite, and a purchase-update flow store (its mutex and the source that collectors register on).
package store

import forwarding.ForwardingCollector
import kotlinx.coroutines.sync.Mutex

class ValueStore

class StateStore

class EventStore(private val database: android.database.sqlite.SQLiteDatabase) {
    fun getDatabase(): android.database.sqlite.SQLiteDatabase = database

    companion object {
        // Hands the cursor to the reader and closes it afterwards.
        fun readCursor(cursor: android.database.Cursor, reader: (android.database.Cursor) -> Any?): Any? = cursor.use(reader)
    }
}

class FlowSource {
    val collectors = mutableListOf<ForwardingCollector>()

    fun c(collector: ForwardingCollector) {
        collectors += collector
    }
}

class FlowBridge(val source: FlowSource = FlowSource()) {
    val mutex = Mutex()
}
