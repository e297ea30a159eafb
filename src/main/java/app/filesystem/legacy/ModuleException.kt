/*
 * A module call failed; code tells which failure it was.
 */
package app.filesystem.legacy

class ModuleException(message: String, val code: Int) : Exception(message)
