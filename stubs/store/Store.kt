// Stand-in for minified stores of values and state kept by libraries, and an event store over SQLite.
package store

class ValueStore

class StateStore

class EventStore(private val database: android.database.sqlite.SQLiteDatabase) {
    fun getDatabase(): android.database.sqlite.SQLiteDatabase = database

    companion object {
        // Hands the cursor to the reader and closes it afterwards.
        fun readCursor(cursor: android.database.Cursor, reader: (android.database.Cursor) -> Any?): Any? = cursor.use(reader)
    }
}
