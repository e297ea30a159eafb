// Stand-in for a minified block run inside a database transaction.
package guard

fun interface GuardedBlock {
    fun readDroppedEvents(): Any?
}
