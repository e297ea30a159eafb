/*
 * Runs one SQL statement that gives no rows.
 */
package app.sqlutil

import android.database.sqlite.SQLiteDatabase

object SqlExecutor {
    fun execute(database: SQLiteDatabase, sql: String) = database.execSQL(sql)
}
