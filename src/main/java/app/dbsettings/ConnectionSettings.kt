/*
 * How database connections are set up: the journal mode.
 */
package app.dbsettings

enum class JournalingMode { TRUNCATE, WRITE_AHEAD_LOGGING }

class ConnectionSettings(val journalMode: JournalingMode)
