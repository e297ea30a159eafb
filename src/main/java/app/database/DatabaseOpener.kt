/*
 * Opens the SQLite database that a configuration names; with no path, one in memory.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.sqlite.SqliteDatabase

class OpenConfiguration(val path: String?)

class DatabaseOpener {
    fun open(config: OpenConfiguration): SqliteDatabase = SqliteDatabase(
        if (config.path == null) SQLiteDatabase.create(null) else SQLiteDatabase.openOrCreateDatabase(config.path, null)
    )
}
