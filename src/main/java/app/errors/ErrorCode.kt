/*
 * The error codes that update log entries carry.
 */
package app.errors

enum class ErrorCode { None, NoUpdatesAvailable, UpdateAssetsNotAvailable, UpdateServerUnreachable, Unknown }
