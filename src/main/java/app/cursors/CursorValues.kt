/*
 * Reads cursor columns that may be null.
 */
package app.cursors

import android.database.Cursor

object CursorValues {
    fun getLongOrNull(cursor: Cursor, index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

    fun getIntOrNull(cursor: Cursor, index: Int): Int? = if (cursor.isNull(index)) null else cursor.getInt(index)
}
