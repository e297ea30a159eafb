/*
 * What an update log entry records.
 */
package app.logging

enum class LogType { Info, Warning, Error, Timer }
