// Stand-in for minified promise and argument errors carrying a status code; a coded exception is a promise error.
package errors

class PromiseError(val code: Int) : Exception("Error code $code")

/** An argument that can't be used: its name, when known, and the error code. */
class ArgumentException(val argument: String?, val code: Int, val nullable: Boolean) :
    IllegalArgumentException(if (argument == null) "Invalid argument (code $code)" else "Invalid argument $argument (code $code)") {
    constructor(code: Int) : this(null, code, false)
}

typealias CodedException = PromiseError
