// Stand-in for a minified logging library's settings: the writers a message goes to, and severities.
package logs

enum class Severity { VERBOSE, DEBUG, INFO, WARN, ERROR }

fun interface LogWriter {
    fun write(severity: Severity, message: String, tag: String, throwable: Throwable?)
}

class LogConfig(val writers: List<LogWriter>)
