/*
 * Sets up the connections of a database: the first one is initialized with the settings, later
 * ones get the synchronous mode of the journal mode and the connection settings, and each is
 * handed to the open callback.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.callbacks.OpenCallback
import app.dbsettings.ConnectionSettings
import app.dbsettings.JournalingMode
import app.sqlutil.SqlExecutor

class ConnectionManager(val configuration: Any, val openDelegate: Any) {
    var isInitializing = false
    var isConfigured = false

    companion object {
        /** Sets the journal mode and connection settings once, then hands the connection on. */
        fun initialize(manager: ConnectionManager, database: SQLiteDatabase) {
            if ((manager.configuration as ConnectionSettings).journalMode == JournalingMode.WRITE_AHEAD_LOGGING) {
                database.enableWriteAheadLogging()
            }
            applyConnectionSettings(database)
            (manager.openDelegate as OpenCallback).onOpened(database)
            manager.isConfigured = true
        }

        fun applyConnectionSettings(database: SQLiteDatabase) = SqlExecutor.execute(database, "PRAGMA foreign_keys = ON")
    }
}
