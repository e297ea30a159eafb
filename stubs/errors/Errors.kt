// Stand-in for a minified promise error carrying a status code.
package errors

class PromiseError(val code: Int) : Exception("Error code $code")
