/*
 * A database's setup: the driver its connections are opened with.
 */
package app.dbsetup

class DatabaseSetup(val driver: Any)
