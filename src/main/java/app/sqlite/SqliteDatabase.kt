/*
 * An open SQLite database.
 */
package app.sqlite

import android.database.sqlite.SQLiteDatabase

class SqliteDatabase(val database: SQLiteDatabase)
