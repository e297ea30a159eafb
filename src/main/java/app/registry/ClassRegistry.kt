/*
 * Entries kept by class.
 */
package app.registry

class ClassRegistry {
    val entries = mutableMapOf<Class<*>, Any?>()
}
