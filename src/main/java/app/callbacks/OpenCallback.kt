/*
 * Hears that a database connection is open.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase

fun interface OpenCallback {
    fun onOpened(database: SQLiteDatabase)
}
