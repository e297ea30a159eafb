/*
 * Sends each message to every handler and picks the sink by the runtime type of the handler's
 * target. A String tag goes to logcat or standard output, a weak module reference becomes a JS
 * event, and an ObjectHolder gets the text appended. A level reaches the handlers only when its
 * logcat filter level is at least INFO.
 */
package app.cache

import android.os.Bundle
import android.util.Log
import app.logging.JSLoggerModule
import com.google.android.gms.internal.auth.o_2
import java.lang.ref.WeakReference

class LogDispatcher(
  val logHandlers: List<LogHandler>,
) {
  /**
   * Only error can carry a cause; info and warn always pass null.
   */
  fun info(message: String) = log(LogLevel.Info, message, null)

  fun warn(message: String) = log(LogLevel.Warn, message, null)

  fun error(message: String, cause: Throwable?) = log(LogLevel.Error, message, cause)

  fun log(level: LogLevel, message: String, cause: Throwable?) {
    // filter out logs that are too verbose
    if (level.logcatFilterLevel >= Log.INFO) {
      // Handlers run in list order, and a target of any other type is skipped silently.
      logHandlers.forEach { handler ->
        when (val target = handler.target) {
          is String -> logCat(level, target, message, cause)
          is WeakReference<*> -> notify(level, target, message, cause)
          is ObjectHolder -> logFile(level, target, message, cause)
        }
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun notify(type: LogLevel, target: WeakReference<*>, message: String, cause: Throwable?) {
    // A cause's message is appended after a period, so "Load failed" with cause message "timeout"
    // becomes "Load failed. timeout", and a null cause message renders as "null". If the module
    // has been collected, get() yields null and no event is sent.
    val finalMessage = cause?.let { "$message. ${cause.message}" } ?: message
    (target as WeakReference<JSLoggerModule>).get()?.sendEvent(
      type.eventName,
      Bundle().apply {
        putString("message", finalMessage)
      }
    )
  }

  // the event is chosen by the position of the level in its declaration
  private val LogLevel.eventName: String
    get() = when (ordinal) {
      // Ordinals 0 and 2 share the trace event and 1 and 3 share the debug event; any ordinal
      // above 7 throws.
      0, 2 -> "ExpoModulesCoreJSLogger.onNewTrace"
      1, 3 -> "ExpoModulesCoreJSLogger.onNewDebug"
      4 -> "ExpoModulesCoreJSLogger.onNewInfo"
      5 -> "ExpoModulesCoreJSLogger.onNewWarning"
      6, 7 -> "ExpoModulesCoreJSLogger.onNewError"
      else -> throw NoWhenBranchMatchedException()
    }

  private fun logFile(
    type: LogLevel,
    target: ObjectHolder,
    message: String,
    cause: Throwable?
  ) {
    // When there is a cause, it is appended as a second entry after the message.
    target.append(message)
    if (cause != null) {
      target.append("${o_2.i(cause)}\n${cause.stackTraceToString()}")
    }
  }

  private fun logCat(
    type: LogLevel,
    target: String,
    message: String,
    cause: Throwable?
  ) {
    if (LoggerEnvironment.useLogcat) {
      // ASSERT is also routed through Log.e; any other filter level writes nothing.
      when (type.logcatFilterLevel) {
        Log.DEBUG -> Log.d(target, message, cause)
        Log.INFO -> Log.i(target, message, cause)
        Log.WARN -> Log.w(target, message, cause)
        Log.ERROR -> Log.e(target, message, cause)
        Log.ASSERT -> Log.e(target, message, cause)
      }
    } else {
      "[${type.prefix}] $target\t$message"
        .also {
          println(it)
        }
        .also {
          cause?.let {
            "${o_2.i(cause)}\n${cause.stackTraceToString()}"
              .also(::println)
          }
        }
    }
  }
}
