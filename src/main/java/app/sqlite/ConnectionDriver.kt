/*
 * Opens database connections by name in the context's database folder.
 */
package app.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class ConnectionDriver(private val context: Context) {
    fun open(name: String): SQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).also { it.parentFile?.mkdirs() }, null)
}
