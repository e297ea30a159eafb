/*
 * Hears that a job finished, with the error it failed with, if any.
 */
package app.completion

fun interface CompletionCallback {
    fun onComplete(error: Exception?)
}
