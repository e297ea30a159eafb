/*
 * Background work of a kind on behalf of an owner; kind 8 hands the owner's ad request holder on to
 * whoever awaits the task.
 */
package app.task

import java.util.concurrent.Callable

class TaskRunnable(val kind: Int, val owner: Any?) : Callable<Any?> {
    override fun call(): Any? = owner
}
