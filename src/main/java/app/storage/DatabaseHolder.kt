/*
 * Holds the database once it is open.
 */
package app.storage

import app.sqlite.SqliteDatabase

class DatabaseHolder {
    var database: SqliteDatabase? = null
}
