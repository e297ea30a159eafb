/*
 * Levels of a log message: the logcat priority each maps to and the prefix used on standard output.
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
}
