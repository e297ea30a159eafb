// Stand-in for a minified lock.
package locking

interface Lockable {
    fun lock()

    fun unlock()
}
