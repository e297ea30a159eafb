/*
 * A finished task: its result, or the error it faulted with.
 */
package app.tasks

class Task<T>(private val result: T?, private val error: Exception? = null) {
    fun isFaulted(): Boolean = error != null

    fun getResult(): T? = result

    fun getError(): Exception? = error
}
