/*
 * Levels of a log message: the logcat priority each maps to, the prefix used on standard output and
 * the name written into log entries.
 */
package app.cache

import android.util.Log

enum class LogLevel(val logcatFilterLevel: Int, val prefix: String) {
  Trace(Log.VERBOSE, "TRACE"),
  Timer(Log.DEBUG, "TIMER"),
  Stacktrace(Log.VERBOSE, "STACKTRACE"),
  Debug(Log.DEBUG, "DEBUG"),
  Info(Log.INFO, "INFO"),
  Warn(Log.WARN, "WARN"),
  Error(Log.ERROR, "ERROR"),
  Fatal(Log.ASSERT, "FATAL"),
  ;

  // The level's name in a log entry, such as "warn".
  val type: String
    get() = name.lowercase()
}
